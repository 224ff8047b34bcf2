/*
 * Connects FindPwdActivity's views inside a root view. It finds the two EditText fields and the
 * code TextView by id, and sends clicks on the code view to target.click through a
 * DebouncingOnClickListener. unbind undoes this once, nulling the fields and the listener, and
 * throws if it is called again.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  /**
   * Kept so unbind can remove the click listener from the code view.
   */
  private View viewCode;

  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // This single-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'edtCode'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'click'");
    target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
    viewCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCode = null;
    target.edtPhone = null;
    target.code = null;

    viewCode.setOnClickListener(null);
    viewCode = null;
  }
}
