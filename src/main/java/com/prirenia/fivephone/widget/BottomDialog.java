/*
 * Bottom-anchored menu dialog. The constructor stores a layout and the ids of its clickable views.
 * onCreate inflates that layout, pins the window to the bottom at full width, and wires each id to
 * onClick. onClick closes the dialog before passing the tapped view to the listener.
 */
package com.prirenia.fivephone.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prirenia.fivephone.R;

/**
 * 底部菜单弹窗：显示 layoutId 布局，贴屏幕底部、占满宽度。clickIds 中的控件被点击时弹窗关闭，
 * 并把被点的控件交给 OnBottomMenuItemClickListener。
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private final int layoutId;
    private final int[] clickIds;
    private OnBottomMenuItemClickListener listener;

    public BottomDialog(Context context, int layoutId, int[] clickIds) {
        super(context, R.style.base_dialog);
        this.layoutId = layoutId;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every id in clickIds must exist in layoutId, since the result of findViewById is used
        // without a check.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The listener must be set before any click, and it receives the dialog after dismiss has
        // already been called.
        dismiss();
        listener.onBottomMenuItemClick(this, view);
    }

    public interface OnBottomMenuItemClickListener {
        void onBottomMenuItemClick(BottomDialog dialog, View view);
    }
}
