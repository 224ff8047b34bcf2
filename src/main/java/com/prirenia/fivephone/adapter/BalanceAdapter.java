/*
 * Binds each recharge package to a row of item_balance_goods, showing its name, its description,
 * its price in yuan, and its selected state on the ll_goods container.
 */
package com.prirenia.fivephone.adapter;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.GoodsBean;
import com.prirenia.fivephone.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.fivephone.widget.baseAdapter.BaseViewHolder;

/**
 * 充值套餐列表, 价格以分为单位 (与支付时的 price/100 一致), 选中的一项高亮
 */
public class BalanceAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public BalanceAdapter() {
        super(R.layout.item_balance_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item, int position) {
        helper.setText(R.id.tv_goods_name, item.name);
        helper.setText(R.id.tv_goods_des, item.des);
        // The price string is in fen: "1990" parses to 1990, divided by 100 gives 19.9, shown as
        // "¥19.90"; a price that does not parse as a float throws NumberFormatException.
        helper.setText(R.id.tv_goods_price, String.format("¥%.2f", Float.parseFloat(item.price) / 100f));
        helper.getView(R.id.ll_goods).setSelected(item.isSelect);
    }
}
