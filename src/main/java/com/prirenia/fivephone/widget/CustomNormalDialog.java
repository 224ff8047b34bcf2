/*
 * Two-button prompt dialog built in two stages. The constructor only stores the texts and the
 * cancelable flag. inite inflates the layout, fills in the message and button labels, and forwards
 * the cancel and OK taps to doLeft and doRight.
 */
package com.prirenia.fivephone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.StringUtils;

/**
 * 提示弹窗：一段内容，左边取消按钮、右边确定按钮。取消文字为空时只显示确定按钮。
 * Call inite() before show(); the buttons report to the ClickListenerInterface.
 */
public class CustomNormalDialog extends Dialog {

    private final String msg;
    private final String cancelLabel;
    private final String okLabel;
    private ClickListenerInterface clickListenerInterface;

    /**
     * @param msg         内容
     * @param cancelLabel 取消按钮文字，为空时不显示
     * @param okLabel     确定按钮文字
     * @param cancelable  返回键和点击外部能否关闭
     */
    public CustomNormalDialog(Context context, String msg, String cancelLabel, String okLabel, boolean cancelable) {
        super(context, R.style.base_dialog);
        this.msg = msg;
        this.cancelLabel = cancelLabel;
        this.okLabel = okLabel;
        // Passing false stops the back key from cancelling the dialog.
        setCancelable(cancelable);
    }

    public void inite() {
        setContentView(R.layout.dialog_custom_normal);
        TextView tvMsg = findViewById(R.id.tv_dialog_msg);
        TextView tvCancel = findViewById(R.id.tv_dialog_cancel);
        TextView tvOk = findViewById(R.id.tv_dialog_ok);
        tvMsg.setText(msg);
        tvOk.setText(okLabel);
        // When StringUtils.isBlank reports the cancel label blank, both the cancel button and its
        // divider are hidden, leaving only the OK button.
        if (StringUtils.isBlank(cancelLabel)) {
            tvCancel.setVisibility(View.GONE);
            findViewById(R.id.v_dialog_divider).setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelLabel);
        }
        // The listener is attached even to a hidden cancel button, but a GONE view gets no taps,
        // so doLeft is never called in that case. setClicklistener must be called before any tap.
        // Neither tap dismisses the dialog here, so the ClickListenerInterface has to do it.
        tvCancel.setOnClickListener(v -> clickListenerInterface.doLeft());
        tvOk.setOnClickListener(v -> clickListenerInterface.doRight());
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }
}
