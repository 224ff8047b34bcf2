/*
 * Binds SetInfoActivity's editInfo to the R.id.edit EditText, failing if it is missing or of
 * another type. unbind clears it and throws if called a second time.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class SetInfoActivity_ViewBinding implements Unbinder {
  private SetInfoActivity target;

  public SetInfoActivity_ViewBinding(SetInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetInfoActivity_ViewBinding(SetInfoActivity target, View source) {
    this.target = target;

    target.editInfo = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editInfo'", EditText.class);
  }

  @Override
  public void unbind() {
    SetInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInfo = null;
  }
}
