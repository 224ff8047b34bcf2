/*
 * Connects SelfInfoActivity's annotated fields and its click handler to views in the layout. The
 * constructor looks up the three bound views and the four clickable rows, each of which must
 * exist, and sends every row click through a debouncing listener to onViewClicked. unbind nulls
 * the activity's fields, detaches the listeners and drops the stored views; it works once, and a
 * second call throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class SelfInfoActivity_ViewBinding implements Unbinder {
  private SelfInfoActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View view7f080139;

  private View view7f08012e;

  private View view7f080135;

  private View view7f080131;

  public SelfInfoActivity_ViewBinding(SelfInfoActivity target) {
    // The one-argument form binds against the window's decor view, so ids are searched across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public SelfInfoActivity_ViewBinding(final SelfInfoActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is of another type, the lookup fails with the quoted field
    // name in its message.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_photo, "method 'onViewClicked'");
    view7f080139 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows the previous one too
    // closely, so a double tap won't show the dialog or start SetInfoActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick, "method 'onViewClicked'");
    view7f08012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onViewClicked'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qr, "method 'onViewClicked'");
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelfInfoActivity target = this.target;
    // target is nulled below, so this guard is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvNick = null;
    target.mTvWx = null;

    view7f080139.setOnClickListener(null);
    view7f080139 = null;
    view7f08012e.setOnClickListener(null);
    view7f08012e = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
  }
}
