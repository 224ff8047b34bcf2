/*
 * Lets a signed-in user change the account password. The title bar's right-hand action runs
 * rightTitleClick, which checks the three fields and then passes the old and new passwords to
 * changePwd for an asynchronous form POST. Both passwords are sent as RC4 hex strings, together
 * with the user id stored in SpUtil. When the reply code is zero, the screen closes and an MD5
 * digest of the new password is saved under user_account_pwd, which DialWaitActivity later sends
 * as its pwd parameter.
 */
package com.prirenia.fivephone.ui.activity;

import android.widget.EditText;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.Encrypt;
import com.prirenia.fivephone.utils.MD5Utils;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;

public class ChangePwdActivity extends BaseWhiteBarActivity {
    @BindView(R.id.et_opwd)
    EditText mEtOpwd;
    @BindView(R.id.et_npwd)
    EditText mEtNpwd;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.change_pwd), getString(R.string.over));

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Inputs are trimmed, so surrounding spaces never count as part of a password and a field
        // holding only spaces counts as empty.
        String oldPwd = mEtOpwd.getText().toString().trim();
        String newPwd = mEtNpwd.getText().toString().trim();
        String confirmPwd = mEtPwd.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, showing one message each
        // time. For example, a new password "abc12" (5 characters) fails the length check before
        // the confirmation field is looked at.
        if (oldPwd.isEmpty()) {
            ToastUtil.showShort(mContext, "请输入原始密码");
            return;
        }
        if (newPwd.isEmpty()) {
            ToastUtil.showShort(mContext, "请输入新密码");
            return;
        }
        if (newPwd.length() < 6) {
            ToastUtil.showShort(mContext, "密码太短");
            return;
        }
        if (confirmPwd.isEmpty()) {
            ToastUtil.showShort(mContext, "请再次输入新密码");
            return;
        }
        if (!confirmPwd.equals(newPwd)) {
            ToastUtil.showShort(mContext, "确认密码与新密码不一致");
            return;
        }
        changePwd(oldPwd, newPwd);
    }

    private void changePwd(String oldPwd, final String newPwd) {
        showLoading();
        String url = "change_pwd";
        HashMap<String, String> map = new HashMap<>();
        String uid = SpUtil.getString(mContext, "user_id");
        map.put("uid",uid);
        map.put("old_pwd", Encrypt.rc4toHex(oldPwd,"RC4_KEY_PLACEHOLDER"));
        map.put("new_pwd",Encrypt.rc4toHex(newPwd,"RC4_KEY_PLACEHOLDER"));
        RequestManager.getInstance(this).requestAsyn(url, RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<UserInfo>() {
            @Override
            public void onReqSuccess(UserInfo result) {
                hideLoading();
                // Only code 0 counts as success; any other code leaves the screen open, but the
                // server's msg is toasted either way.
                if (result.code == 0) {
                    finish();
                    // The stored value is the MD5 of the new plain password and replaces whatever
                    // was saved under that key before.
                    SpUtil.putString(mContext,"user_account_pwd", MD5Utils.encode(newPwd));

                }
                ToastUtil.showShort(mContext, result.msg);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure only the loading indicator is cleared; no message is shown and the
                // screen stays open.
                hideLoading();
            }
        });
    }
}
