/*
 * Wires DialPageFragment's layout to its fields and its click handler. The constructor looks up
 * each required view in source by id, assigns the five view fields, and sets a
 * DebouncingOnClickListener on fifteen views, each of which forwards to click. Each clickable view
 * is also kept in its own field, so unbind can later detach its listener. unbind clears the
 * target's view fields and every listener, and a second call throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.prirenia.fivephone.R;

public class DialPageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DialPageFragment target;

  /**
   * Kept only so unbind can remove its listener; ll_dial_del serves both as the ll_delete field
   * and as a click source.
   */
  private View viewDelete;

  private View viewDial1;

  private View viewDial2;

  private View viewDial3;

  private View viewDial4;

  private View viewDial5;

  private View viewDial6;

  private View viewDial7;

  private View viewDial8;

  private View viewDial9;

  private View viewDial0;

  private View viewDialSet;

  private View viewDialOut;

  private View viewAddNewContact;

  private View viewAddContact;

  /**
   * The findRequired lookups throw if an id is missing from source, naming the field or method
   * from the quoted text, so the layout must contain every id listed here.
   */
  public DialPageFragment_ViewBinding(final DialPageFragment target, View source) {
    this.target = target;

    View view;
    target.vDialPad = Utils.findRequiredViewAsType(source, R.id.dialpad, "field 'vDialPad'", FrameLayout.class);
    target.lvCallLogs = Utils.findRequiredViewAsType(source, R.id.lv_calllog, "field 'lvCallLogs'", ListView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ll_add_contact = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_add_contact'", LinearLayout.class);
    // The delete key is looked up once and used twice: cast into ll_delete and given a click
    // listener. Its long-press listener is set separately by the fragment.
    view = Utils.findRequiredView(source, R.id.ll_dial_del, "field 'll_delete' and method 'click'");
    target.ll_delete = Utils.castView(view, R.id.ll_dial_del, "field 'll_delete'", LinearLayout.class);
    viewDelete = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, and all its instances share that state, so a rapid tap on
    // another key can be dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Digit keys 1 to 9 and then 0 follow the same steps: look up by id, keep for unbind, forward
    // to click, which tells the keys apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_dial_1, "method 'click'");
    viewDial1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_2, "method 'click'");
    viewDial2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_3, "method 'click'");
    viewDial3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_4, "method 'click'");
    viewDial4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_5, "method 'click'");
    viewDial5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_6, "method 'click'");
    viewDial6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_7, "method 'click'");
    viewDial7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_8, "method 'click'");
    viewDial8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_9, "method 'click'");
    viewDial9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_0, "method 'click'");
    viewDial0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dial_set, "method 'click'");
    viewDialSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Dial out, settings and the two add-contact views are wired the same way; click decides by id
    // what each one does.
    view = Utils.findRequiredView(source, R.id.iv_dialout, "method 'click'");
    viewDialOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_contact, "method 'click'");
    viewAddNewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_contact, "method 'click'");
    viewAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialPageFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the old views; the fragment's null check on
    // lvCallLogs in filterContact covers calls made after this point.
    target.vDialPad = null;
    target.lvCallLogs = null;
    target.banner = null;
    target.ll_add_contact = null;
    target.ll_delete = null;

    // Each listener is removed and the held view dropped, so these views can no longer call back
    // into the fragment.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewDial1.setOnClickListener(null);
    viewDial1 = null;
    viewDial2.setOnClickListener(null);
    viewDial2 = null;
    viewDial3.setOnClickListener(null);
    viewDial3 = null;
    viewDial4.setOnClickListener(null);
    viewDial4 = null;
    viewDial5.setOnClickListener(null);
    viewDial5 = null;
    viewDial6.setOnClickListener(null);
    viewDial6 = null;
    viewDial7.setOnClickListener(null);
    viewDial7 = null;
    viewDial8.setOnClickListener(null);
    viewDial8 = null;
    viewDial9.setOnClickListener(null);
    viewDial9 = null;
    viewDial0.setOnClickListener(null);
    viewDial0 = null;
    viewDialSet.setOnClickListener(null);
    viewDialSet = null;
    viewDialOut.setOnClickListener(null);
    viewDialOut = null;
    viewAddNewContact.setOnClickListener(null);
    viewAddNewContact = null;
    viewAddContact.setOnClickListener(null);
    viewAddContact = null;
  }
}
