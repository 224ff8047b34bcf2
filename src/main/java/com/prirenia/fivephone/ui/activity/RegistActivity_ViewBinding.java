package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

/**
 * Connects RegistActivity to its layout. It fills six view fields and sends clicks from seven
 * views to click(View). Three of those views, the eye icon, the code button and the agreement
 * icon, are both fields and click sources. unbind clears the fields and the listeners, and it can
 * run only once.
 */
public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * Each of the seven clickable views is kept so unbind can remove its listener.
   */
  private View view2131231006;

  private View view2131230806;

  private View view2131230794;

  private View view2131231005;

  private View view2131231204;

  private View view2131230824;

  private View view2131230896;

  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws, naming the field.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'edtPhone'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'edtPwd'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'edtCode'", EditText.class);
    // A single lookup gives both the field value and the click source, so both refer to the same
    // view object.
    view = Utils.findRequiredView(source, R.id.visible, "field 'ivVisible' and method 'click'");
    target.ivVisible = Utils.castView(view, R.id.visible, "field 'ivVisible'", ImageView.class);
    view2131231204 = view;
    // Every listener forwards the clicked view, so click's switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'click'");
    target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imag, "field 'icRead' and method 'click'");
    target.icRead = Utils.castView(view, R.id.imag, "field 'icRead'", ImageView.class);
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'click'");
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'click'");
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protoco2, "method 'click'");
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtPwd = null;
    target.edtCode = null;
    target.ivVisible = null;
    target.code = null;
    target.icRead = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the old activity.
    view2131231204.setOnClickListener(null);
    view2131231204 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
  }
}
