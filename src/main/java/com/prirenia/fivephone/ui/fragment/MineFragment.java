/*
 * Shows the account page: seven menu rows in a RecyclerView, with a header for avatar, phone and
 * nickname and a footer holding the logout button. On each resume, when the user is logged in, it
 * posts the saved user id and password to "get_user_stat", caches the returned profile, links and
 * integer figures in SpUtil preferences, and fills the header; pull-to-refresh sends the same
 * request. Six of the seven menu rows, and every header or footer click, open the login screen
 * instead of their target when the user is logged out. initView builds the views, fetchData fills
 * the list, and the click handler set in initListener reads that same list.
 */
package com.prirenia.fivephone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.MineAdapter;
import com.prirenia.fivephone.bean.MineMenuItem;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.presenter.OnDialogClick;
import com.prirenia.fivephone.ui.activity.AboutUsActivity;
import com.prirenia.fivephone.ui.activity.BalanceActivity;
import com.prirenia.fivephone.ui.activity.ChangePwdActivity;
import com.prirenia.fivephone.ui.activity.LoginActivity;
import com.prirenia.fivephone.ui.activity.QrCodeActivity;
import com.prirenia.fivephone.ui.activity.RechargeActivity;
import com.prirenia.fivephone.ui.activity.RequestCancelActivity;
import com.prirenia.fivephone.ui.activity.SelfInfoActivity;
import com.prirenia.fivephone.ui.activity.SettingActivity;
import com.prirenia.fivephone.ui.activity.WebViewActivity;
import com.prirenia.fivephone.utils.AppUtils;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.utils.statusbar.ImmersionBar;
import com.prirenia.fivephone.widget.baseAdapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BasePageFragment implements View.OnClickListener
{

    @BindView(R.id.recy)
    RecyclerView  recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout  refresh;
    private MineAdapter  adapter;
    /**
     * Backs the adapter; the item click handler indexes into it by position and switches on each
     * entry's itemId.
     */
    private List<MineMenuItem>  list = new ArrayList<>();
    /**
     * These belong to the separately inflated header layout, so initView finds them by id instead
     * of binding them by annotation.
     */
    private ImageView  ivHead;
    private TextView  tvAccount, tvNickName;
    @BindView(R.id.tv_title)
    TextView  tvTitle;

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        ImmersionBar.setTitleBar(getActivity(), tvTitle);
    }

    protected View initLayout()//设置布局
    {
        return View.inflate(mContext, R.layout.framgent_mine, null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs each time the page comes back to the front, so returning from login, profile edits
        // or logout updates the header.
        if (AppUtils.isLogin(mContext))
            getUserInfo();
        else
        {
            // When logged out, the phone field shows a tap-to-log-in prompt and a toast shows the
            // login tip, while the nickname keeps its previous text.
            tvAccount.setText("点击登录");
            ToastUtil.showShort(mContext, getString(R.string.tip_login));
        }
    }

    @Override
    protected void initView()
    {
        super.initView();
        adapter = new MineAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);

        // Header and footer are inflated without a parent and attached through the adapter, so
        // they scroll with the menu rows; their clickable children send clicks to this fragment's
        // onClick.
        View headerView = View.inflate(mContext, R.layout.head_mine, null);
        ivHead = headerView.findViewById(R.id.ic_user_icon);
        tvAccount = headerView.findViewById(R.id.tv_phone);
        tvNickName = headerView.findViewById(R.id.nickName);
        headerView.findViewById(R.id.ic_code).setOnClickListener(this);
        headerView.findViewById(R.id.rl_item).setOnClickListener(this);

        View footerView = View.inflate(mContext, R.layout.foot_mine, null);
        footerView.findViewById(R.id.tv_btn).setOnClickListener(this);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);

        // Shows the app logo, cropped to a circle, as the avatar.
        Glide.with(mContext)
             .load(R.drawable.ic_logo)
             .apply(RequestOptions.bitmapTransform(new CircleCrop()))
             .into(ivHead);
    }

    @Override
    public void fetchData()
    {
        // Each row holds an icon, a label, an id from "1" to "7" and a boolean flag; onItemClick
        // switches on the id, so a changed id needs its matching case changed too.
        list.add(new MineMenuItem(R.drawable.ic_balacne, "我的话费", "1", true));
        list.add(new MineMenuItem(R.drawable.ic_recharge, "账户充值", "2", false));
        list.add(new MineMenuItem(R.drawable.ic_pwd_set, "修改密码", "3", false));
        list.add(new MineMenuItem(R.drawable.ic_dial_set, "功能设置", "4", false));
        list.add(new MineMenuItem(R.drawable.ic_recommend_info, "帮助与反馈", "5", true));
        list.add(new MineMenuItem(R.drawable.ic_about, "关于我们", "6", false));
        list.add(new MineMenuItem(R.drawable.ic_log_out, "申请注销", "7", false));
        adapter.setNewData(list);
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // Reuses the header request; the spinner is stopped in hideLoading, which both
                // callback branches call.
                getUserInfo();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Position indexes the list filled in fetchData, so it depends on the order of the
                // rows there.
                switch (list.get(position).itemId)
                {
                    case "1":
                        if (!AppUtils.isLogin(mContext))
                            startActivity(new Intent(mContext, LoginActivity.class));
                        else
                            startActivity(new Intent(mContext, BalanceActivity.class));
                        break;
                    case "2":
                        if (!AppUtils.isLogin(mContext))
                            startActivity(new Intent(mContext, LoginActivity.class));
                        else
                            startActivity(new Intent(mContext, RechargeActivity.class));
                        break;
                    case "3":
                        if (!AppUtils.isLogin(mContext))
                            startActivity(new Intent(mContext, LoginActivity.class));
                        else
                            startActivity(new Intent(mContext, ChangePwdActivity.class));
                        break;
                    case "4":
                        if (!AppUtils.isLogin(mContext))
                            startActivity(new Intent(mContext, LoginActivity.class));
                        else
                            startActivity(new Intent(mContext, SettingActivity.class));
                        break;
                    case "5":
                        if (!AppUtils.isLogin(mContext))
                            startActivity(new Intent(mContext, LoginActivity.class));
                        else
                        {
                            // Help opens a web view with the recommand_url saved by the last
                            // successful getUserInfo.
                            Intent helpIntent = new Intent(mContext, WebViewActivity.class);
                            helpIntent.putExtra("url", SpUtil.getString(mContext, "recommand_url"));
                            startActivity(helpIntent);
                        }
                        break;
                    // About is the only entry that opens without a login check.
                    case "6":
                        startActivity(new Intent(mContext, AboutUsActivity.class));
                        break;
                    case "7":
                        if (!AppUtils.isLogin(mContext))
                            startActivity(new Intent(mContext, LoginActivity.class));
                        else
                            startActivity(new Intent(mContext, RequestCancelActivity.class));
                        break;
                }
            }
        });
    }

    private void getUserInfo()
    {
        // Both form values are read from preferences at call time, so a logout that blanks the
        // password changes what the next request sends.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));

        RequestManager.getInstance(mContext).requestAsyn("get_user_stat", RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<UserInfo>()
        {
            @Override
            public void onReqSuccess(UserInfo result)
            {
                // Called first so that every reply ends the pull-to-refresh spinner, whatever its
                // code.
                hideLoading();
                // Code 0 is success; any other code shows the server msg as a toast and leaves the
                // cache and header unchanged.
                if (result.code == 0)
                {
                    // Cached text and URLs; the help entry above reads recommand_url from here.
                    SpUtil.putString(mContext, "nick_name", result.nickname);
                    SpUtil.putString(mContext, "wx_account", result.wechat);
                    SpUtil.putString(mContext, "head_url", result.head);
                    SpUtil.putString(mContext, "account_tips", result.tips);
                    SpUtil.putString(mContext, "friend_detail_url", result.stat_detail);
                    SpUtil.putString(mContext, "recommand_url", result.help_desc);
                    SpUtil.putString(mContext, "invite_url", result.invite_url);
                    SpUtil.putString(mContext, "invite_msg", result.invite_msg);

                    SpUtil.putInt(mContext, "reg_one", result.reg_one);
                    SpUtil.putInt(mContext, "reg_tow", result.reg_two);
                    SpUtil.putInt(mContext, "reg_three", result.reg_three);
                    SpUtil.putInt(mContext, "pay_one", result.pay_one);
                    SpUtil.putInt(mContext, "pay_two", result.pay_two);
                    SpUtil.putInt(mContext, "pay_three", result.pay_three);


                    // The phone number shown comes from preferences, not from the response; a
                    // blank nickname falls back to the setting_nickname string.
                    tvAccount.setText(SpUtil.getString(mContext, "user_phone"));
                    if (StringUtils.isBlank(result.nickname))
                        tvNickName.setText(getString(R.string.setting_nickname));
                    else
                        tvNickName.setText(result.nickname);
                } else
                    ToastUtil.showShort(mContext, result.msg);
            }

            @Override
            public void onReqFailed(String errorMsg)
            {
                // On failure only the spinner stops; no message is shown and the header keeps its
                // old text.
                hideLoading();
            }
        });
    }

    @Override
    public void hideLoading()
    {
        super.hideLoading();
        // Also ends the refresh animation, so anywhere that hides loading also stops the
        // pull-to-refresh spinner.
        refresh.finishRefresh();
    }

    @Override
    public void onClick(View v)
    {
        // One login gate covers all three clickable header and footer views before any of them is
        // handled.
        if (!AppUtils.isLogin(mContext))
        {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        switch (v.getId())
        {
            case R.id.ic_code:
                startActivity(new Intent(mContext, QrCodeActivity.class));
                break;
            case R.id.rl_item:
                startActivity(new Intent(mContext, SelfInfoActivity.class));
                break;
            case R.id.tv_btn:
                // tv_btn is the footer logout button; only the confirm button acts, and cancel has
                // no handler here.
                baseTipDialog("是否确认退出登录？", getString(R.string.cancel), getString(R.string.ok), new OnDialogClick()
                {
                    @Override
                    public void onOkClick()
                    {
                        // Blanks the saved password, then opens login; the fragment and its host
                        // stay on the back stack.
                        SpUtil.putString(mContext, "user_account_pwd", "");
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                });
                break;
        }
    }
}
