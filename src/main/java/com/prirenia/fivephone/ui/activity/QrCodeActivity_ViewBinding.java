/*
 * Finds QrCodeActivity's two text views and three image views in the given root and assigns them
 * to its fields, failing if any is missing or not of the expected type. No listeners are bound, so
 * unbind only nulls the fields, and it throws IllegalStateException if the bindings were already
 * cleared.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_nikename, "field 'tvName'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.right_imag, "field 'ivRight'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.my_qr_code, "field 'ivCode'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ic_user_icon, "field 'ivHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvWx = null;
    target.ivRight = null;
    target.ivCode = null;
    target.ivHead = null;
  }
}
