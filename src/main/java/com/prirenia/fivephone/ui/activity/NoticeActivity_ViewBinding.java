/*
 * Binds NoticeActivity's content text view and gives the close icon a debouncing listener that
 * calls the activity's click method. That view is kept in view7f0800bf so that unbind can remove
 * its listener. unbind clears the field and the listener and throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  private View view7f0800bf;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_notice, "method 'click'");
    view7f0800bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    // A null target marks a finished unbind; nulling it before any clearing makes a repeated call
    // fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    view7f0800bf.setOnClickListener(null);
    view7f0800bf = null;
  }
}
