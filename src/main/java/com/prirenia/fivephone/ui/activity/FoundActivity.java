/*
 * Shows the user's group statistics: three registration counts and three payment counts, each
 * drawn as a Histogram bar against its group's sum and printed as a number, plus a tip text and an
 * ad banner. When the screen opens, all of this comes from values cached in SpUtil. Pulling to
 * refresh calls get_user_stat and redraws the bars from the reply. hideLoading is overridden to
 * also end the refresh animation, so both request callbacks close the pull state. Three text links
 * open RecommendActivity, or a WebViewActivity with a URL read from SpUtil.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.AdBean;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.GlideImageLoader;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.widget.Histogram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoundActivity extends BaseWhiteBarActivity {
    @BindView(R.id.histogram1)
    Histogram mHistogram1;
    @BindView(R.id.histogram2)
    Histogram mHistogram2;
    @BindView(R.id.histogram3)
    Histogram mHistogram3;
    @BindView(R.id.tv_rcmd_input_1)
    TextView mTvRcmdInput1;
    @BindView(R.id.histogram4)
    Histogram mHistogram4;
    @BindView(R.id.histogram5)
    Histogram mHistogram5;
    @BindView(R.id.histogram6)
    Histogram mHistogram6;
    @BindView(R.id.tv_rcmd_input_2)
    TextView mTvRcmdInput2;
    @BindView(R.id.tv_rcmd_input_3)
    TextView mTvRcmdInput3;
    @BindView(R.id.tv_rcmd_amt_1)
    TextView mTvRcmdAmt1;
    @BindView(R.id.tv_rcmd_amt_2)
    TextView mTvRcmdAmt2;
    @BindView(R.id.tv_rcmd_amt_3)
    TextView mTvRcmdAmt3;
    @BindView(R.id.tv_rcmd_info)
    TextView mTvRcmdInfo;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Filled only by initBanner from cached JSON. It is cleared first so running initBanner again
     * does not append duplicates.
     */
    private List<AdBean> bannerList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.my_group), "");
        mTvRcmdInfo.setText(SpUtil.getString(mContext, "account_tips"));
        initBanner();
        // The first bars use the counts cached under these keys; after a refresh, the reply fields
        // in getData replace them.
        updateHistogram(SpUtil.getInt(mContext, "reg_one"),
                SpUtil.getInt(mContext, "reg_tow"),
                SpUtil.getInt(mContext, "reg_three"),
                SpUtil.getInt(mContext, "pay_one"),
                SpUtil.getInt(mContext, "pay_two"),
                SpUtil.getInt(mContext, "pay_three"));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull to refresh is the only thing in this class that calls getData.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @OnClick({R.id.tv_recommend, R.id.tv_info, R.id.tv_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend:
                startActivity(new Intent(mContext, RecommendActivity.class));
                break;
            // Both web links pass whatever URL string is cached, under the "url" extra.
            case R.id.tv_info:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                String url = SpUtil.getString(mContext, "recommand_url");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_friend:
                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                String url2 = SpUtil.getString(mContext, "friend_detail_url");
                intent2.putExtra("url", url2);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Each bar gets its value, its group's total, and a color matched by position across the two
     * groups. For example, registrations 2, 3 and 5 give total_reg 10, so histogram1 is set to 2
     * of 10 in bar_one and its label shows 2.
     */
    private void updateHistogram(int reg1, int reg2, int reg3,
                                 int pay1, int pay2, int pay3) {
        int total_reg = reg1 + reg2 + reg3;
        int total_pay = pay1 + pay2 + pay3;
        mHistogram1.setData(reg1, total_reg, getResources().getColor(R.color.bar_one));
        mHistogram2.setData(reg2, total_reg, getResources().getColor(R.color.bar_two));
        mHistogram3.setData(reg3, total_reg, getResources().getColor(R.color.bar_three));
        mHistogram4.setData(pay1, total_pay, getResources().getColor(R.color.bar_one));
        mHistogram5.setData(pay2, total_pay, getResources().getColor(R.color.bar_two));
        mHistogram6.setData(pay3, total_pay, getResources().getColor(R.color.bar_three));

        // The amount labels show the registration counts and the input labels show the payment
        // counts.
        mTvRcmdAmt1.setText(reg1 + "");
        mTvRcmdAmt2.setText(reg2 + "");
        mTvRcmdAmt3.setText(reg3 + "");
        mTvRcmdInput1.setText(pay1 + "");
        mTvRcmdInput2.setText(pay2 + "");
        mTvRcmdInput3.setText(pay3 + "");
    }

    /**
     * Parses the cached ad_data JSON object and takes the array under key "010". Each entry
     * becomes an AdBean with url and img, and null fields become empty strings.
     */
    private void initBanner() {
        bannerList.clear();
        String json = SpUtil.getString(mContext, "ad_data");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // If the "010" entry is missing or null, the list stays empty and no exception is
                // thrown.
                if (!jsonObject.isNull("010")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("010");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int size = jsonArray.length();
                        for (int i = 0; i < size; ++i) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AdBean adBean = new AdBean();
                            adBean.url = object.isNull("url") ? "" : object.getString("url");
                            adBean.img = object.isNull("img") ? "" : object.getString("img");
                            bannerList.add(adBean);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse error is printed and swallowed; entries added before the error stay in
                // the list.
                e.printStackTrace();
            }
        }
        // The banner is hidden when no entries were parsed, which includes the case where ad_data
        // is empty.
        if (!bannerList.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the cached uid and pwd as a form. On code 0, the six counts in the reply redraw the
     * bars and labels; otherwise the server's msg is shown. Both outcomes call hideLoading, which
     * also ends the refresh.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        RequestManager.getInstance(mContext).requestAsyn("get_user_stat", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<UserInfo>() {
                    @Override
                    public void onReqSuccess(UserInfo result) {
                        hideLoading();
                        if (result.code == 0) {
                            updateHistogram(result.reg_one, result.reg_two, result.reg_three,
                                    result.pay_one, result.pay_two, result.pay_three);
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
     * Overridden so that the end of every request also stops the SmartRefreshLayout refresh.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        mRefreshLayout.finishRefresh();
    }
}
