/*
 * Grid adapter for the function entries: each FoundMenu.FuncListBean gets its icon loaded by Glide
 * from item.icon and its title set, with cells recycled through a ViewHolder tag. The list is kept
 * by reference as passed in.
 */
package com.prirenia.fivephone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.FoundMenu;

import java.util.List;

/**
 * 福利页的功能格子: 图标和标题
 */
public class FoundMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<FoundMenu.FuncListBean> mList;

    public FoundMenuAdapter(Context context, List<FoundMenu.FuncListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the item layout's params,
            // while the view is still added by the grid itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_found_menu, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_menu_icon);
            holder.title = convertView.findViewById(R.id.tv_menu_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FoundMenu.FuncListBean item = mList.get(position);
        // Glide loads asynchronously and replaces any earlier request on the same ImageView, so a
        // reused cell does not settle on the previous item's icon.
        Glide.with(mContext).load(item.icon).into(holder.icon);
        holder.title.setText(item.title);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
