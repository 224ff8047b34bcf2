/*
 * Shows three switches backed by preference booleans. The first (key_sound_open) and third
 * (call_record_visible) write their key as soon as they are toggled. The second (incall_visible)
 * is sent to the server's set_switch endpoint as display "1" or "0" and is stored locally only
 * when the server returns code 0. initView sets the switches from the stored values, and
 * initListener attaches the change handlers.
 */
package com.prirenia.fivephone.ui.activity;

import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;

public class SettingActivity extends BaseWhiteBarActivity {

    @BindView(R.id.switch_btn0)
    Switch switch0;
    @BindView(R.id.switch_btn1)
    Switch switch1;
    @BindView(R.id.switch_btn2)
    Switch switch2;

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.settings),"");
        boolean state0 = SpUtil.getBoolean(mContext,"key_sound_open");
        boolean state1 = SpUtil.getBoolean(mContext,"incall_visible");
        boolean state2 = SpUtil.getBoolean(mContext,"call_record_visible");
        switch0.setChecked(state0);
        switch1.setChecked(state1);
        switch2.setChecked(state2);
    }

    @Override
    public void initListener() {
        super.initListener();
        switch0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.putBoolean(mContext,"key_sound_open",isChecked);
            }
        });
        // Unlike the other two, this switch is saved only after the server confirms. On failure or
        // a non-zero code the switch is turned back to the stored value, which sends nothing.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != SpUtil.getBoolean(mContext,"incall_visible")) btnControl(isChecked);
            }
        });

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.putBoolean(mContext,"call_record_visible",isChecked);
            }
        });
    }

    /**
     * isChecked is final so the callback can use the value the user chose.
     */
    private void btnControl(final boolean isChecked){
        showLoading();
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",SpUtil.getString(mContext,"user_id"));
        map.put("pwd",SpUtil.getString(mContext,"user_account_pwd"));
        // The new state goes as "1" for on and "0" for off.
        map.put("display",isChecked?"1":"0");

        RequestManager.getInstance(SettingActivity.this).requestAsyn("set_switch", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<UserInfo>() {
                    @Override
                    public void onReqSuccess(UserInfo result) {
                        hideLoading();
                        if (result.code==0)
                            SpUtil.putBoolean(mContext,"incall_visible",isChecked);
                        else
                            switch1.setChecked(!isChecked);
                        // The server message is shown for both success and rejection.
                        ToastUtil.showShort(mContext,result.msg);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A network failure leaves the stored value as it was, turns the switch
                        // back and says so.
                        hideLoading();
                        switch1.setChecked(!isChecked);
                        ToastUtil.showShort(mContext,getString(R.string.error));
                    }
                });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_settings;
    }
}
