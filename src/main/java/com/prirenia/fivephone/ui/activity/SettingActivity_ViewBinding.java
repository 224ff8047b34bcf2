/*
 * Binds SettingActivity's switch0, switch1 and switch2 to switch_btn0, switch_btn1 and
 * switch_btn2, each of which must exist and be a Switch. The one-argument constructor searches the
 * window's decor view. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.switch0 = Utils.findRequiredViewAsType(source, R.id.switch_btn0, "field 'switch0'", Switch.class);
    target.switch1 = Utils.findRequiredViewAsType(source, R.id.switch_btn1, "field 'switch1'", Switch.class);
    target.switch2 = Utils.findRequiredViewAsType(source, R.id.switch_btn2, "field 'switch2'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch0 = null;
    target.switch1 = null;
    target.switch2 = null;
  }
}
