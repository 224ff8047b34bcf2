/*
 * Collects an account and a password, rejects either when blank, and posts the account with the
 * MD5-encoded password to the user_login form endpoint. On a success code it stores session values
 * through SpUtil and opens MainActivity. One click handler routes all five bound views, and the
 * password eye toggle keeps its state in changeToVisible. The account field is pre-filled from the
 * stored user_id value, which the success path writes from the response's phone field.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.LoginResult;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.MD5Utils;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_login_phone)
    EditText edtPhone;
    @BindView(R.id.et_login_pwd)
    EditText edtPwd;
    @BindView(R.id.visible)
    ImageView ivVisible;
    /**
     * True while the password is masked, so the next tap on the eye icon reveals it; starting true
     * makes the first tap reveal.
     */
    private boolean changeToVisible = true;

    @Override
    public void initView() {
        super.initView();
        // Reads the value saved under user_id by an earlier successful login, which stored the
        // server's phone field there.
        String account=SpUtil.getString(mContext,"user_id");
        edtPhone.setText(account);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.back, R.id.bt_login, R.id.tv_reg, R.id.visible,R.id.tv_find})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_login:
                // Both inputs are trimmed, so a field holding only spaces counts as empty and gets
                // a toast instead of a request; the account is checked first, so at most one toast
                // shows per tap.
                String account = edtPhone.getText().toString().trim();
                String pwd = edtPwd.getText().toString().trim();
                if (account.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
                } else if (pwd.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.tip_input_pwd));
                } else {
                    login(account, pwd);
                }
                break;
            case R.id.tv_reg:
                startActivity(new Intent(mContext, RegistActivity.class));
                break;
            case R.id.tv_find:
                startActivity(new Intent(mContext, FindPwdActivity.class));
                break;
            case R.id.visible:
                // This trimmed length never exceeds the field's text length, so the setSelection
                // index below stays in range.
                String pswd = edtPwd.getText().toString().trim();
                // Each tap flips between plain text and masked text, and marks the icon selected
                // while the text is shown.
                if (changeToVisible) {
                    ivVisible.setSelected(true);
                    changeToVisible = false;
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivVisible.setSelected(false);
                    changeToVisible = true;
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edtPwd.setSelection(pswd.length());
                break;
        }
    }

    /**
     * Shows the loading state, then sends a form POST whose result arrives in the callback below;
     * the phone and pwd parameters are captured there for storing on success.
     */
    private void login(String phone, String pwd) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("uid", phone);
        // Only the MD5 encoding of the trimmed password goes into the form.
        map.put("pwd", MD5Utils.encode(pwd));
        RequestManager.getInstance(this).requestAsyn("user_login", RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult loginResult) {
                // The server message is shown on every reply, success or not, and both callbacks
                // hide the loading indicator.
                ToastUtil.showShort(LoginActivity.this, loginResult.msg);
                hideLoading();
                // Code 0 means success; on any other code the screen stays open with only the
                // toast. A display value of "1" stores incall_visible as true, and any other value
                // stores false.
                if (loginResult.code == 0) {
                    SpUtil.putString(mContext, "user_phone", phone);
                    SpUtil.putString(mContext, "user_id", loginResult.phone);
                    SpUtil.putString(mContext, "user_account_pwd", MD5Utils.encode(pwd));
                    SpUtil.putBoolean(mContext,"incall_visible",loginResult.display.equals("1"));
                    startActivity(new Intent(mContext, MainActivity.class));
                    // RESULT_OK is set before finish, so a caller that started this screen for a
                    // result learns that the login worked.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only clears the loading state; errorMsg is not shown.
                hideLoading();
            }
        });
    }
}
