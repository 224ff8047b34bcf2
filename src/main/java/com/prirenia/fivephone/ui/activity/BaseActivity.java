/*
 * onCreate sets the layout from initLayoutId and binds ButterKnife views. It then calls init,
 * initData, initView and initListener in that order; all four are empty hooks for subclasses. The
 * title bar helpers look up the shared title views and wire the left icon to finish and the right
 * side to the overridable rightTitleClick or rightImagClick. showLoading and hideLoading share one
 * lazily created dialog, while baseTipDialog builds a new CustomNormalDialog on each call.
 */
package com.prirenia.fivephone.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.presenter.OnDialogClick;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.widget.CustomNormalDialog;
import com.prirenia.fivephone.widget.LoadingDialog;

/**
 * Base for the app's screens: subclasses supply the layout via initLayoutId, and the init hooks run
 * in a fixed order once the layout is set and bound, as in BaseFragment.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before setContentView and the hooks, so all of them can use it.
        mContext = this;
        setContentView(initLayoutId());
        // Binding must follow setContentView, because the views it finds exist only after the
        // layout is set.
        ButterKnife.bind(this);
        init();
        // initData runs before initView, so data prepared there is ready when views are filled.
        initData();
        initView();
        initListener();
    }

    public abstract int initLayoutId();

    public void init() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    /**
     * 标题栏：左侧图标关闭页面，右侧文字点击回调 rightTitleClick
     */
    public void setTitleBarTitle(int leftIcon, String title, String rightText) {
        setTitleBar(leftIcon, title);
        TextView tvRight = findViewById(R.id.title_right);
        if (tvRight != null) {
            tvRight.setText(rightText);
            // Blank right text, as judged by StringUtils.isBlank, hides the view, but the click
            // listener is set either way.
            tvRight.setVisibility(StringUtils.isBlank(rightText) ? View.GONE : View.VISIBLE);
            tvRight.setOnClickListener(v -> rightTitleClick());
        }
    }

    /**
     * 标题栏：左侧图标关闭页面，右侧图片点击回调 rightImagClick
     */
    public void setTitleBarTitle(int leftIcon, String title, int rightImage) {
        setTitleBar(leftIcon, title);
        ImageView ivRight = findViewById(R.id.right_imag);
        if (ivRight != null) {
            ivRight.setImageResource(rightImage);
            // This overload always makes the right image visible.
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(v -> rightImagClick());
        }
    }

    private void setTitleBar(int leftIcon, String title) {
        // Screens without the title bar layout simply have none of these views.
        ImageView ivBack = findViewById(R.id.back);
        if (ivBack != null) {
            ivBack.setImageResource(leftIcon);
            // The left icon always finishes the activity; there is no hook to change this.
            ivBack.setOnClickListener(v -> finish());
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void rightTitleClick() {
    }

    public void rightImagClick() {
    }

    public void showLoading() {
        // Created once and reused, so repeated calls never stack dialogs.
        if (dialog == null) {
            dialog = LoadingDialog.createDialog(mContext);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when showLoading never ran or the dialog is already hidden, so success and
        // failure callbacks can both call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 弹窗提示
     *
     * @param msg         内容
     * @param cancelLabel 取消按钮文字，为空时不显示取消按钮
     * @param okLabel     确定按钮文字
     * @param cancelable  返回键和点击外部能否关闭
     * @param listener    确定按钮点击监听
     */
    public void baseTipDialog(String msg, String cancelLabel, String okLabel, boolean cancelable, final OnDialogClick listener) {
        // A new dialog is built on each call; this local shadows the loading dialog field, so
        // dismissing it leaves the loading dialog alone.
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, msg, cancelLabel, okLabel, cancelable);
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                // The left button only dismisses; the caller gets no cancel callback.
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
                // The dialog is dismissed before the listener runs; a null listener throws here,
                // after the dismiss.
                listener.onOkClick();
            }
        });
        dialog.show();
    }
}
