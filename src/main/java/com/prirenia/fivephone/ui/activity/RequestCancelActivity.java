/*
 * Requests deactivation of the logged-in account. The button posts the "user_id" and
 * "user_account_pwd" values stored at login (the password as an MD5) to "deactivation". On server
 * code 0 it clears the stored password, opens LoginActivity, closes itself and shows a fixed
 * confirmation. Any other code shows the server's msg. A request failure only hides the loading
 * indicator.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;

import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestCancelActivity extends BaseWhiteBarActivity {
    @OnClick({R.id.btn_cancel})
    public void click() {
        showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));

        RequestManager.getInstance(mContext).requestAsyn(
                "deactivation", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<UserInfo>() {
                    @Override
                    public void onReqSuccess(UserInfo result) {
                        hideLoading();

                        String msg;
                        if (result.code == 0) {
                            // Only the password is blanked; "user_id" stays stored.
                            SpUtil.putString(mContext, "user_account_pwd", "");
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                            msg = "您的已经成功申请注销帐号";
                        } else {
                            msg = result.msg;
                        }

                        ToastUtil.showShort(mContext, msg);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        hideLoading();
                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "申请注销账号", "");
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_request_cancel;
    }
}
