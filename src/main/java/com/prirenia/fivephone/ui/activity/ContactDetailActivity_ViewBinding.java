/*
 * Binds ContactDetailActivity's header layout, list and title views by id. Taps on the back view
 * are routed to the activity's click method through a DebouncingOnClickListener. unbind clears the
 * bound fields, detaches that listener, and throws IllegalStateException if called twice.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  private ContactDetailActivity target;

  private View view2131230794;

  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    // The back view is kept in a field so that unbind can remove its click listener later.
    view2131230794 = view;
    // DebouncingOnClickListener ignores taps fired in quick succession, so a double tap runs click
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactDetailActivity target = this.target;
    // target is nulled further down, so a second unbind fails here before touching any fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_top = null;
    target.listview = null;
    target.tvTitle = null;

    // Detaching the listener stops the back view from calling click on an activity whose bindings
    // are cleared.
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
