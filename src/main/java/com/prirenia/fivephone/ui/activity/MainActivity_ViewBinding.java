/*
 * Finds the pager, the bottom bar and the dial tab in the given root and assigns them to
 * MainActivity's fields, failing if any is missing or of the wrong type. No click listeners are
 * set here. unbind nulls those fields and throws IllegalStateException on a second call.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.NoScrollViewPager;
import com.prirenia.fivephone.widget.bottombar.BottomBarItem;
import com.prirenia.fivephone.widget.bottombar.BottomBarLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bbl, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.dialItem = Utils.findRequiredViewAsType(source, R.id.tab_dial, "field 'dialItem'", BottomBarItem.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mBottomBarLayout = null;
    target.dialItem = null;
  }
}
