/*
 * Fills the fragment's @BindView fields by looking each id up in the given view, and clears them
 * again on unbind. The constructor needs a view that already contains every one of these ids.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.MarqueeTextView;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'switcher'", MarqueeTextView.class);
    target.iv_notice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
  }

  @Override
  public void unbind() {
    FoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail the null check above.
    this.target = null;

    target.tvTitle = null;
    target.refresh = null;
    target.grid = null;
    target.banner = null;
    target.switcher = null;
    target.iv_notice = null;
  }
}
