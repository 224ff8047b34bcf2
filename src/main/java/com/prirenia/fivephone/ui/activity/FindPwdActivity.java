/*
 * Lets the user recover account passwords by phone number: they enter a phone, request a
 * verification code, then submit the phone and code together. The code button and the title bar's
 * right action both check the phone first (non-empty, then StringUtils.isPhoneNumber) and stop
 * with a toast at the first failed check. A successful code request starts a 60-second
 * MyCountDownTimer that disables the code button and shows the seconds left. A successful find
 * request hands the returned users to FindPwdResultActivity and closes this screen. The timer is
 * kept in a field so onDestroy can cancel it.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.FindPwdResult;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FindPwdActivity extends BaseWhiteBarActivity {

    @BindView(R.id.et_login_phone)
    EditText edtPhone;
    @BindView(R.id.et_code)
    EditText edtCode;
    @BindView(R.id.code)
    TextView code;
    /**
     * Created only after a code request succeeds, so it stays null until then; onDestroy checks
     * for that.
     */
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * Buffer for the users returned by the find request; it is cleared before each fill so a
     * repeated success does not duplicate entries.
     */
    private ArrayList<FindPwdResult.UsersBean> pwdList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_find_login_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.find_pwd), getString(R.string.over));
    }

    /**
     * The right title action (the R.string.over label set in initView) submits the form. Checks
     * run in order: phone empty, phone format, code empty. For example, a valid phone with a blank
     * code shows R.string.input_code and sends nothing.
     */
    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        String phone = edtPhone.getText().toString().trim();
        // Inside this method, this local string shadows the code TextView field.
        String code = edtCode.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort(mContext, getString(R.string.number_type_error));
        } else if (code.isEmpty()) {
            ToastUtil.showShort(mContext, getString(R.string.input_code));
        } else {
            findPwd(phone, code);
        }
    }

    @OnClick({R.id.code})
    public void click(View view) {
        // Runs the same phone checks as rightTitleClick but leaves out the code, since this click
        // is what requests the code.
        if (view.getId() == R.id.code) {
            String phone = edtPhone.getText().toString().trim();
            if (phone.isEmpty()) {
                ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
            } else if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtil.showShort(mContext, getString(R.string.number_type_error));
            } else {
                getCode(phone);
            }
        }
    }

    /**
     * Posts phone and vcode as a form to the "find" action and shows the loader until a callback
     * hides it. On code 0, the users go to FindPwdResultActivity under the "data" key, which that
     * screen reads back. Any other code shows the server's msg, and a failed request only hides
     * the loader.
     */
    private void findPwd(String phone, String code) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("vcode", code);
        RequestManager.getInstance(this).requestAsyn("find", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<FindPwdResult>() {
                    @Override
                    public void onReqSuccess(FindPwdResult result) {
                        hideLoading();
                        if (result.code == 0) {
                            pwdList.clear();
                            pwdList.addAll(result.users);
                            Intent intent = new Intent(mContext, FindPwdResultActivity.class);
                            intent.putParcelableArrayListExtra("data", pwdList);
                            startActivity(intent);
                            // Finishing here takes this screen off the back stack, so pressing
                            // back on the result screen skips it.
                            finish();
                        } else {
                            ToastUtil.showShort(mContext, result.msg);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        hideLoading();
                    }
                });
    }

    /**
     * Sends only the phone to the same "find" action. The server's msg is shown whatever the code,
     * and only code 0 starts the resend countdown.
     */
    private void getCode(String phone) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        RequestManager.getInstance(this).requestAsyn("find", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<UserInfo>() {
                    @Override
                    public void onReqSuccess(UserInfo result) {
                        hideLoading();
                        ToastUtil.showShort(mContext, result.msg);
                        if (result.code == 0){
                            // Counts down 60000 ms with a tick every 1000 ms. onTick shows
                            // millisUntilFinished / 1000 as whole seconds, so 42500 ms displays
                            // 42.
                            mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                            mMyCountDownTimer.start();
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
        // Cancelling stops later ticks from updating the code view after the screen is destroyed.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    /**
     * Moves the code button between a disabled counting state and its enabled default.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick sets the button unclickable, which blocks repeat requests for the whole
            // countdown; selected marks the waiting state until onFinish clears it.
            code.setClickable(false);
            code.setSelected(true);
            code.setText(String.format(getString(R.string.count_down_resend), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }
}
