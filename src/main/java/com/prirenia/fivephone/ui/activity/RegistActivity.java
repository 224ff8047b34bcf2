/*
 * Registers an account from a phone number, an SMS code and a password, then logs straight in. The
 * code button validates the phone, and getCode posts it to "reg_code". On server code 0, a
 * 60-second countdown disables the button. Submit validates all fields and the agreement checkbox.
 * regist then posts to "reg_submit", and on code 0 login posts to "user_login". A successful login
 * stores the phone, the server id, the password's MD5 and a display flag in SpUtil, then opens
 * MainActivity. The loading indicator shown by regist stays up through login and is hidden on
 * every failure path.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.LoginResult;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.Encrypt;
import com.prirenia.fivephone.utils.MD5Utils;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.et_login_phone)
    EditText edtPhone;
    @BindView(R.id.et_pwd)
    EditText edtPwd;
    @BindView(R.id.et_code)
    EditText edtCode;
    @BindView(R.id.visible)
    ImageView ivVisible;

    @BindView(R.id.code)
    TextView code;
    //发送验证码定时器
    private MyCountDownTimer mMyCountDownTimer;
    @BindView(R.id.imag)
    ImageView icRead;
    /**
     * True means the next tap on the eye icon reveals the password; false means it masks it again.
     */
    private boolean changeToVisible = true;

    @OnClick({R.id.back, R.id.bt_login, R.id.protoco2, R.id.protocol, R.id.visible, R.id.code, R.id.imag})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_login:
                // The checks run in this order: empty phone, phone format, code, password,
                // agreement. The first failure shows a toast and leaves the switch.
                final String phone = edtPhone.getText().toString().trim();
                String vcode = edtCode.getText().toString().trim();
                String pwd = edtPwd.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
                    break;
                }
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtil.showShort(mContext, getString(R.string.number_type_error));
                    break;
                }
                if (vcode.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.input_code));
                    break;
                }
                if (pwd.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.tip_input_pwd));
                    break;
                }
                // icRead's selected state serves as the agreement checkbox; the R.id.imag case
                // toggles it.
                if (!icRead.isSelected()) {
                    ToastUtil.showShort(mContext, "请选择同意服务条款和隐私政策");
                    break;
                }
                regist(phone, pwd, vcode);
                break;
            case R.id.protocol:
                // Both policy links open a local asset page in WebViewActivity through the "url"
                // extra.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "file:///android_asset/private_policy.html");
                startActivity(intent);
                break;
            case R.id.protoco2:
                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                intent2.putExtra("url", "file:///android_asset/user_protocol.html");
                startActivity(intent2);
                break;
            case R.id.visible:
                String pwd2 = edtPwd.getText().toString().trim();
                if (changeToVisible) {
                    ivVisible.setSelected(true);
                    changeToVisible = false;
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivVisible.setSelected(false);
                    changeToVisible = true;
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the trimmed text after the display mode changes.
                edtPwd.setSelection(pwd2.length());
                break;
            case R.id.code:
                String strPhone = edtPhone.getText().toString().trim();
                if (strPhone.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
                    break;
                }
                if (!StringUtils.isPhoneNumber(strPhone)) {
                    ToastUtil.showShort(mContext, getString(R.string.number_type_error));
                    break;
                }
                getCode(strPhone);
                break;
            case R.id.imag:
                icRead.setSelected(!icRead.isSelected());
                break;

        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.regist), "");

    }

    /**
     * Posts only the phone number. The server's msg is shown whatever the result. Only code 0
     * starts the timer, with 60 000 ms in total and ticks every 1 000 ms. A request failure just
     * hides the loading indicator, with no message.
     */
    private void getCode(String strPhone) {
        showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("phone", strPhone);

        RequestManager.getInstance(this).requestAsyn("reg_code", RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<UserInfo>() {
            @Override
            public void onReqSuccess(UserInfo result) {
                hideLoading();

                ToastUtil.showShort(mContext, result.msg);

                if (result.code == 0) {
                    mMyCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                    mMyCountDownTimer.start();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    private void regist(final String phone, final String pwd, String vcode) {
        showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("invite", "");
        map.put("vcode", vcode);
        // The invite is sent as an empty string, and the password is encoded with Encrypt.rc4toHex
        // before it leaves the device.
        map.put("pwd", Encrypt.rc4toHex(pwd, "RC4_KEY_PLACEHOLDER"));

        RequestManager.getInstance(this).requestAsyn("reg_submit", RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                ToastUtil.showShort(RegistActivity.this, result.msg);

                // On success the loading indicator is left up on purpose; login hides it when its
                // own request returns.
                if (result.code == 0) {
                    //注册成功后将手机号码保存
                    SpUtil.putString(RegistActivity.this, "user_phone", phone);
                    login(phone, pwd);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Sends the phone as uid and the password's MD5. Here the password is hashed, while regist
     * sent it encoded another way.
     */
    private void login(final String phone, final String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", phone);
        map.put("pwd", MD5Utils.encode(pwd));

        RequestManager.getInstance(this).requestAsyn("user_login", RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                ToastUtil.showShort(mContext, result.msg);
                hideLoading();

                if (result.code == 0) {
                    SpUtil.putString(mContext, "user_phone", phone);
                    // The stored user id comes from the login result's phone field, not from the
                    // number the user typed.
                    SpUtil.putString(mContext, "user_id", result.phone);
                    SpUtil.putString(mContext, "user_account_pwd", MD5Utils.encode(pwd));
                    // The flag is true only when display is exactly "1".
                    SpUtil.putBoolean(mContext, "incall_visible", result.display.equals("1"));

                    startActivity(new Intent(mContext, MainActivity.class));
                    // Set before finish so the activity that opened registration receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_regist;
    }

    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            code.setClickable(false);
            code.setSelected(true);
            code.setText(String.format(getString(R.string.count_down_resend), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so a new code can be requested.
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }
}
