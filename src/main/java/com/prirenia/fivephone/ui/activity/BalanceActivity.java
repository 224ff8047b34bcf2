/*
 * Sets up a RecyclerView with PhoneBalanceAdpater, then posts uid and pwd from SpUtil to
 * NetInterface.PHONE_BALANCE. The response, parsed to PhoneBalance, fills the adapter with
 * result.data when code is 0; otherwise result.msg is shown as a toast. The loading dialog is
 * shown before the request and hidden on both outcomes.
 */
package com.prirenia.fivephone.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.PhoneBalanceAdpater;
import com.prirenia.fivephone.bean.PhoneBalance;
import com.prirenia.fivephone.net.NetInterface;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.HashMap;

/**
 * 我的话费：用登录账号（uid 和保存的密码）请求 money 接口，逐行显示返回的名称和值。
 */
public class BalanceActivity extends BaseWhiteBarActivity {

    private PhoneBalanceAdpater adapter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.phone_balance), "");
        RecyclerView recy = findViewById(R.id.recy);
        adapter = new PhoneBalanceAdpater();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The request starts after the adapter is attached, so setNewData in the callback has a
        // list to fill.
        getBalance();
    }

    private void getBalance() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        // RequestManager passes this callback to ThreadUtil.runOnUiThread, and hideLoading and
        // setNewData are called from there.
        RequestManager.getInstance(mContext).requestAsyn(NetInterface.PHONE_BALANCE, RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<PhoneBalance>() {
                    @Override
                    public void onReqSuccess(PhoneBalance result) {
                        hideLoading();
                        if (result.code == 0) {
                            adapter.setNewData(result.data);
                        } else {
                            ToastUtil.showShort(mContext, result.msg);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A network, HTTP or parse failure only hides the dialog; no message is
                        // shown and the list keeps its current rows.
                        hideLoading();
                    }
                });
    }
}
