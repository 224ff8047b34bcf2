/*
 * Shows each PhoneBalance.DataBean as one row of item_phone_balance, putting its name and value
 * strings into the row's two text views through BaseQuickAdapter's convert callback.
 */
package com.prirenia.fivephone.adapter;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.PhoneBalance;
import com.prirenia.fivephone.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.fivephone.widget.baseAdapter.BaseViewHolder;

public class PhoneBalanceAdpater extends BaseQuickAdapter<PhoneBalance.DataBean, BaseViewHolder> {
    public PhoneBalanceAdpater() {
        super(R.layout.item_phone_balance);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneBalance.DataBean item, int position) {
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.value, item.value);
    }
}
