/*
 * Edits one profile field, nickname or WeChat account, chosen by the "pageType" extra, and submits
 * it to the server. initView fills the EditText from preferences. The right title button trims the
 * text, rejects empty input and posts it to set_nickname. Only when the server returns code 0 does
 * the screen return the text as the "info" extra with RESULT_OK and finish.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;

public class SetInfoActivity extends BaseWhiteBarActivity {
    @BindView(R.id.edit)
    EditText editInfo;

    /**
     * 1 edits the nickname and 2 the WeChat account; with the extra absent it is 0, nothing is
     * prefilled, and submit treats any value other than 1 as WeChat.
     */
    private int pageType; //1:改昵称 2：改微信号

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getIntent().getStringExtra("title"),getString(R.string.over));
        pageType = getIntent().getIntExtra("pageType",0);
        if (pageType==1)
            editInfo.setText(SpUtil.getString(mContext,"nick_name"));
        else if (pageType==2)
            editInfo.setText(SpUtil.getString(mContext,"wx_account"));
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();

        // Trimming means "   " counts as empty and " abc " is sent as "abc".
        final String info = editInfo.getText().toString().trim();
        if (info.isEmpty()){
            ToastUtil.showShort(mContext,"内容不能为空");
            return;
        }else {
            submit(info);
        }
    }

    private void submit(final String info){
        showLoading();
        final HashMap<String,String> map = new HashMap<>();
        map.put("uid",SpUtil.getString(mContext,"user_id"));
        map.put("pwd",SpUtil.getString(mContext,"user_account_pwd"));

        // Both fields are always sent; the one not being edited goes as an empty string.
        if (pageType==1){
            map.put("nickname",info);
            map.put("wechat","");
        }else {
            map.put("nickname","");
            map.put("wechat",info);
        }

        RequestManager.getInstance(SetInfoActivity.this).requestAsyn("set_nickname", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<UserInfo>() {
                    @Override
                    public void onReqSuccess(UserInfo result) {
                        hideLoading();
                        // The toast below still shows after finish() is called, because finish
                        // does not end this method.
                        if (result.code==0){
                            Intent intent = new Intent();
                            intent.putExtra("info",info);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        ToastUtil.showShort(mContext,result.msg);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // On failure the screen stays open with the user's text intact.
                        hideLoading();
                        ToastUtil.showShort(mContext,getString(R.string.error));
                    }
                });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_info;
    }
}
