/*
 * Connects RecommendActivity to its layout. It fills the four view fields and forwards clicks on
 * the copy and share buttons to click(View). unbind undoes all of this. It may run only once; a
 * second call throws IllegalStateException.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners.
   */
  private View view2131231173;

  private View view2131231178;

  public RecommendActivity_ViewBinding(RecommendActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.right_imag, "field 'ivRight'", ImageView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_rcmd_url1, "field 'tvUrl'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.my_qr_code, "field 'ivCode'", ImageView.class);
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rcmd_copy1, "method 'click'");
    view2131231173 = view;
    // The clicked view itself is passed on, so click tells copy from share by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rcmd_share1, "method 'click'");
    view2131231178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind hits the null check above.
    this.target = null;

    target.ivRight = null;
    target.tvUrl = null;
    target.ivCode = null;
    target.rl_code = null;

    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
  }
}
