/*
 * Finds the RecyclerView for FindPwdResultActivity when constructed and clears it on unbind.
 * unbind throws IllegalStateException if the bindings were already cleared.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class FindPwdResultActivity_ViewBinding implements Unbinder {
  private FindPwdResultActivity target;

  public FindPwdResultActivity_ViewBinding(FindPwdResultActivity target) {
    // The lookup root is the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdResultActivity_ViewBinding(FindPwdResultActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindPwdResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
