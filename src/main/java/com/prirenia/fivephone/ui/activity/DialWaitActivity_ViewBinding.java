/*
 * Binds DialWaitActivity's three wave images, its icon and three text views by id. Both the off
 * and tv_recall_hangup views are wired to its click method through debounced listeners. The two
 * click views are kept in fields so that unbind can detach their listeners after clearing the
 * activity's fields. Calling unbind twice throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class DialWaitActivity_ViewBinding implements Unbinder {
  private DialWaitActivity target;

  private View view2131230888;

  private View view2131231180;

  public DialWaitActivity_ViewBinding(DialWaitActivity target) {
    // Given only the activity, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DialWaitActivity_ViewBinding(final DialWaitActivity target, View source) {
    this.target = target;

    View view;
    target.wave1 = Utils.findRequiredViewAsType(source, R.id.wave1, "field 'wave1'", ImageView.class);
    target.wave2 = Utils.findRequiredViewAsType(source, R.id.wave2, "field 'wave2'", ImageView.class);
    target.wave3 = Utils.findRequiredViewAsType(source, R.id.wave3, "field 'wave3'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_usericon, "field 'mIvIcon'", ImageView.class);
    // Id tv_call_phone is bound to field tvState and tv_call_state to tvStatus; the id, not the
    // field name, decides which text view is which.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'tvState'", TextView.class);
    target.tvCallName = Utils.findRequiredViewAsType(source, R.id.tv_call_name, "field 'tvCallName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_state, "field 'tvStatus'", TextView.class);
    // Both click targets must exist in the layout when binding runs, even if hidden, or
    // findRequiredView fails.
    view = Utils.findRequiredView(source, R.id.tv_recall_hangup, "method 'click'");
    view2131231180 = view;
    // Both listeners forward to the same click method, which finishes the activity whichever view
    // was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.off, "method 'click'");
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialWaitActivity target = this.target;
    // target is nulled just below, so a repeated call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wave1 = null;
    target.wave2 = null;
    target.wave3 = null;
    target.mIvIcon = null;
    target.tvState = null;
    target.tvCallName = null;
    target.tvStatus = null;

    // The listeners are removed so a view that lingers cannot call click on an unbound activity.
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
  }
}
