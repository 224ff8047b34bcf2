/*
 * Connects FoundActivity's fifteen views by id: seven TextViews, the banner, six Histograms and
 * the SmartRefreshLayout. Clicks on the recommend, friend and info views go to onViewClicked
 * through DebouncingOnClickListener instances. Each clickable view is kept in its own field so
 * unbind can remove its listener. unbind nulls every bound field and throws IllegalStateException
 * if it is called a second time.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.Histogram;

public class FoundActivity_ViewBinding implements Unbinder {
  private FoundActivity target;

  /**
   * The three click views are held only so unbind can reach them; they are not assigned to the
   * activity.
   */
  private View viewRecommend;

  private View viewFriend;

  private View viewInfo;

  public FoundActivity_ViewBinding(FoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so if the layout lacks any of these ids, binding fails in this
   * constructor instead of leaving a null field.
   */
  public FoundActivity_ViewBinding(final FoundActivity target, View source) {
    this.target = target;

    View view;
    target.mTvRcmdAmt1 = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_amt_1, "field 'mTvRcmdAmt1'", TextView.class);
    target.mTvRcmdAmt2 = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_amt_2, "field 'mTvRcmdAmt2'", TextView.class);
    target.mTvRcmdAmt3 = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_amt_3, "field 'mTvRcmdAmt3'", TextView.class);
    target.mTvRcmdInput1 = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_input_1, "field 'mTvRcmdInput1'", TextView.class);
    target.mTvRcmdInput2 = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_input_2, "field 'mTvRcmdInput2'", TextView.class);
    target.mTvRcmdInput3 = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_input_3, "field 'mTvRcmdInput3'", TextView.class);
    target.mTvRcmdInfo = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_info, "field 'mTvRcmdInfo'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mHistogram1 = Utils.findRequiredViewAsType(source, R.id.histogram1, "field 'mHistogram1'", Histogram.class);
    target.mHistogram2 = Utils.findRequiredViewAsType(source, R.id.histogram2, "field 'mHistogram2'", Histogram.class);
    target.mHistogram3 = Utils.findRequiredViewAsType(source, R.id.histogram3, "field 'mHistogram3'", Histogram.class);
    target.mHistogram4 = Utils.findRequiredViewAsType(source, R.id.histogram4, "field 'mHistogram4'", Histogram.class);
    target.mHistogram5 = Utils.findRequiredViewAsType(source, R.id.histogram5, "field 'mHistogram5'", Histogram.class);
    target.mHistogram6 = Utils.findRequiredViewAsType(source, R.id.histogram6, "field 'mHistogram6'", Histogram.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The three click views share one handler, and onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onViewClicked'");
    viewRecommend = view;
    // The anonymous listener captures the final target parameter, which is why that parameter is
    // declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend, "method 'onViewClicked'");
    viewFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'onViewClicked'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FoundActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRcmdAmt1 = null;
    target.mTvRcmdAmt2 = null;
    target.mTvRcmdAmt3 = null;
    target.mTvRcmdInput1 = null;
    target.mTvRcmdInput2 = null;
    target.mTvRcmdInput3 = null;
    target.mTvRcmdInfo = null;
    target.banner = null;
    target.mHistogram1 = null;
    target.mHistogram2 = null;
    target.mHistogram3 = null;
    target.mHistogram4 = null;
    target.mHistogram5 = null;
    target.mHistogram6 = null;
    target.mRefreshLayout = null;

    // Removing each listener drops the reference it captured to the activity.
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewFriend.setOnClickListener(null);
    viewFriend = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
  }
}
