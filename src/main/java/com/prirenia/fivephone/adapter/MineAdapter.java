/*
 * Binds MineMenuItem rows to the item_mine_menu layout: each row shows the item's icon and name,
 * and a divider line appears only for items flagged topBlock.
 */
package com.prirenia.fivephone.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.MineMenuItem;
import com.prirenia.fivephone.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.fivephone.widget.baseAdapter.BaseViewHolder;

public class MineAdapter extends BaseQuickAdapter<MineMenuItem, BaseViewHolder> {
    public MineAdapter() {
        super(R.layout.item_mine_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMenuItem item, int position) {
        View line = helper.getView(R.id.line);
        ImageView imageView = helper.getView(R.id.imageView);
        imageView.setImageResource(item.resourceId);
        helper.setText(R.id.tv_text, item.name);

        // Both branches set visibility, so a recycled row never keeps the previous item's line.
        // GONE also frees the line's space.
        if (item.topBlock) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }
}
