/*
 * Connects ChangePwdActivity's three password fields to their views by id and clears them again in
 * unbind. A second unbind call throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The one-argument form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // Binding fails at once if an id is missing or its view is not an EditText.
    target.mEtOpwd = Utils.findRequiredViewAsType(source, R.id.et_opwd, "field 'mEtOpwd'", EditText.class);
    target.mEtNpwd = Utils.findRequiredViewAsType(source, R.id.et_npwd, "field 'mEtNpwd'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the check above catches repeated
    // unbinding.
    this.target = null;

    target.mEtOpwd = null;
    target.mEtNpwd = null;
    target.mEtPwd = null;
  }
}
