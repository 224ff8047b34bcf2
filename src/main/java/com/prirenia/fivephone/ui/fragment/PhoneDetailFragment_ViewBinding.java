/*
 * Gives a PhoneDetailFragment its ListView from the inflated view and clears that reference again
 * on unbind.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class PhoneDetailFragment_ViewBinding implements Unbinder {
  private PhoneDetailFragment target;

  /**
   * Binds the list; the layout must contain R.id.listview as a ListView or binding fails.
   */
  public PhoneDetailFragment_ViewBinding(PhoneDetailFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    PhoneDetailFragment target = this.target;
    // target is nulled here, so a repeated unbind reaches the throw above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's hold on the destroyed view.
    target.listview = null;
  }
}
