/*
 * Assigns the fragment's single bound view, tvTitle, and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class InputCenterFragment_ViewBinding implements Unbinder {
  private InputCenterFragment target;

  public InputCenterFragment_ViewBinding(InputCenterFragment target, View source) {
    this.target = target;

    // Throws if the view has no TextView with the tv_title id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InputCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
