/*
 * Base for the app's fragments. onCreate captures the hosting activity as mContext, and
 * onCreateView takes the subclass's view from initLayout and binds its annotated views with
 * ButterKnife. onViewCreated then runs the hooks init, initData, initView and initListener in that
 * order, so subclasses can use bound views in any hook, and listeners are attached only after data
 * and views are set up. It also offers two separate loading indicators, a replaceable
 * ProgressDialog and a reused LoadingDialog, plus a tip dialog that reports its confirm button.
 */
package com.prirenia.fivephone.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.prirenia.fivephone.presenter.OnDialogClick;
import com.prirenia.fivephone.widget.CustomNormalDialog;
import com.prirenia.fivephone.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {


    /**
     * Set in onCreate to the hosting activity; every dialog helper here builds on it.
     */
    protected Context mContext;


    private View mView;
    private ProgressDialog mProgressDialog;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout must return a view inflated without a parent. Binding has to follow it so
        // that bound fields are non-null before any init hook runs.
        mView = initLayout();

        ButterKnife.bind(this, mView);
        return mView;
    }

    protected abstract View initLayout();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initData();
        initView();
        initListener();
    }

    protected void init() {
    }

    protected void initData() {

    }

    protected void initView() {

    }

    protected void initListener() {

    }

    /**
     * 加载ProgressDialog
     */
    protected void loadProgressDialog(String message) {
        // A dialog from an earlier call is closed first, so this fragment shows at most one
        // ProgressDialog and the field always points at the newest one.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        mProgressDialog.setMessage(message);// 设置提示信息
        mProgressDialog.show();
    }

    /**
     * 取消显示ProgressDialog
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) { // 如果为true,表示显示的值true
            mProgressDialog.dismiss(); // 销毁ProgressDialog
        }
        // Cleared even when the dialog was not showing, so the next loadProgressDialog starts from
        // a new instance.
        mProgressDialog = null;
    }

    public void showLoading() {
        // The loading dialog is created once and then reused; calling showLoading while it is
        // visible does nothing.
        if (dialog == null) {
            dialog = LoadingDialog.createDialog(mContext);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 弹窗提示
     *
     * @param title    标题
     * @param msg      内容
     * @param okLabel  确定按钮文字
     * @param listener 确定按钮点击监听
     */
    public void baseTipDialog(String title, String msg, String okLabel, final OnDialogClick listener) {
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, title, msg, okLabel, true);
        dialog.inite();
        // The left action only closes the dialog; the right one closes it and then notifies
        // listener.
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
                // The dialog is dismissed before the callback, so the listener may open another
                // dialog. A null listener makes the right button throw here.
                listener.onOkClick();
            }
        });
        dialog.show();
    }
}
