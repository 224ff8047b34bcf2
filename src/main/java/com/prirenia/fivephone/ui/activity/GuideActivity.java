/*
 * Entry screen with login and registration buttons. Either button stores has_guide as true in
 * SpUtil and opens LoginActivity or RegistActivity with request code 1000. When that screen
 * returns RESULT_OK, this one finishes.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.SpUtil;

public class GuideActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_guide;
    }

    @OnClick({R.id.bt_login, R.id.regist})
    public void click(View view) {
        // The flag is written before the switch, so any click sets it, whether or not login or
        // registration is then completed.
        SpUtil.putBoolean(mContext, "has_guide", true);
        switch (view.getId()) {
            case R.id.bt_login:
                startActivityForResult(new Intent(mContext, LoginActivity.class), 1000);
                break;
            case R.id.regist:
                startActivityForResult(new Intent(mContext, RegistActivity.class), 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    finish();
                    break;
            }
        }
    }


}
