/*
 * Binds LoginActivity's views inside a root view. The two input fields and the eye icon are looked
 * up, cast and stored in the activity's fields. The eye, login, back, register and find-password
 * views each get a debouncing click listener that forwards to the activity's click method. Every
 * view with a listener is kept in its own field so that unbind can detach it. unbind clears the
 * fields and the listeners and may run only once.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0801b0;

  private View view7f08004a;

  private View view7f0801e4;

  private View view7f080056;

  private View view7f0801d0;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'edtPhone'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'edtPwd'", EditText.class);
    // The eye icon is both a field and a click target, so it is found once, cast into ivVisible,
    // and reused for its listener.
    view = Utils.findRequiredView(source, R.id.visible, "field 'ivVisible' and method 'click'");
    target.ivVisible = Utils.castView(view, R.id.visible, "field 'ivVisible'", ImageView.class);
    view7f0801e4 = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // run again, so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'click'");
    view7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    view7f08004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reg, "method 'click'");
    view7f0801d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find, "method 'click'");
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran, and a second call throws; the target is nulled
    // first, so any repeat fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtPwd = null;
    target.ivVisible = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that point back to the activity.
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f080056.setOnClickListener(null);
    view7f080056 = null;
    view7f08004a.setOnClickListener(null);
    view7f08004a = null;
    view7f0801d0.setOnClickListener(null);
    view7f0801d0 = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
  }
}
