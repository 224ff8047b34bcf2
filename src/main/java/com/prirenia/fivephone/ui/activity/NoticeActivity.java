/*
 * Shows the text stored under the notice key and closes when the close icon is tapped;
 * MainActivity opens it only when that text is not blank.
 */
package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.SpUtil;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.tv_notice_content)
    TextView tvContent;

    @Override
    public void initView() {
        super.initView();
        tvContent.setText(SpUtil.getString(mContext,"notice"));
    }

    @OnClick({R.id.iv_close_notice})
    public void click(View view){
        finish();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_notice;
    }
}
