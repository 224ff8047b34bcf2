/*
 * Shows a WeChat Pay result and returns it to the caller. onCreate shows an optional "message"
 * extra and passes the launching intent to the WeChat API, and onNewIntent does the same for later
 * intents. onResp rewrites the message from the payment response. The result stays RESULT_CANCELED
 * unless a pay response reports success, and it is handed back only when the OK button finishes
 * the activity.
 */
package com.prirenia.fivephone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.fivephone.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页: 显示调起方给的 "message" (如未安装微信), 或微信回来的支付结果,
 * 点确定后带着结果关闭 (支付成功为 RESULT_OK, 其余为 RESULT_CANCELED).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 与 ThirdShare 里的微信 appid 相同的占位值 */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;
    private TextView tvMessage;
    /**
     * Starts as RESULT_CANCELED, so a missing or failed payment is reported as cancelled.
     */
    private int result = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        // The view is found before the API is set up, so onResp always has it to write into.
        tvMessage = findViewById(R.id.tv_pay_message);
        findViewById(R.id.btn_pay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(result);
                finish();
            }
        });
        String message = getIntent().getStringExtra("message");
        // Without the extra, the layout's own text stays until a response arrives.
        if (message != null) {
            tvMessage.setText(message);
        }
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored, leaving both the text and the result unchanged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = RESULT_OK;
                tvMessage.setText(R.string.pay_result_success);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                tvMessage.setText(R.string.pay_wx_cancel);
            } else {
                tvMessage.setText(R.string.pay_fail);
            }
        }
    }
}
