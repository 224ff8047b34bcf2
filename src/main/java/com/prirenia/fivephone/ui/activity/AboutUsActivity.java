/*
 * Fills the about screen once in initView. The version comes from StringUtils.getAppVersion, and
 * four values are read from SpUtil under copy_right, service_qq, service_phone and web_url, each
 * placed into its format string. Values are read only when the screen opens, so changes while it
 * is showing do not appear.
 */
package com.prirenia.fivephone.ui.activity;

import android.widget.TextView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;

/**
 * 关于我们：应用版本，以及配置接口下发、ConfigManager 保存的版权、客服QQ、客服电话和官网。
 */
public class AboutUsActivity extends BaseWhiteBarActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.about_us), "");
        TextView tvVersion = findViewById(R.id.tv_about_version);
        TextView tvCopyRight = findViewById(R.id.tv_about_copyright);
        TextView tvQq = findViewById(R.id.tv_about_qq);
        TextView tvPhone = findViewById(R.id.tv_about_phone);
        TextView tvWeb = findViewById(R.id.tv_about_web);
        tvVersion.setText(getString(R.string.about_version, StringUtils.getAppVersion(mContext)));
        tvCopyRight.setText(SpUtil.getString(mContext, "copy_right"));
        tvQq.setText(getString(R.string.about_service_qq, SpUtil.getString(mContext, "service_qq")));
        tvPhone.setText(getString(R.string.about_service_phone, SpUtil.getString(mContext, "service_phone")));
        tvWeb.setText(getString(R.string.about_web_url, SpUtil.getString(mContext, "web_url")));
    }
}
