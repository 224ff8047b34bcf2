/*
 * Lists ContactBean rows, each with an optional letter header, a one-character avatar coloured by
 * position, the name and one number. The header appears at the start of each run of equal
 * mFirstLetter values. setSearchMode only stores the key; the rows change on the next
 * notifyDataSetChanged, for example from onDataChanged. In search mode headers are hidden and the
 * shown number is the first one that contains the key. getAlphaIndexed finds the first row of a
 * letter for a letter index.
 */
package com.prirenia.fivephone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.utils.ContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表: letter sections, or search results while a keyword is set.
 */
public class ContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactBean> mList = new ArrayList<>();
    private String mSearchKey = "";

    public ContactAdapter(Context context) {
        mContext = context;
    }

    public void onDataChanged(List<ContactBean> list) {
        // Headers depend on this list already being grouped by letter, because getView compares
        // only neighbouring rows.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * 搜索模式: a non-empty key hides the letter headers and shows the matching number.
     */
    public void setSearchMode(String key) {
        // A null key is stored as "", which the isEmpty check in getView treats as no search.
        mSearchKey = key == null ? "" : key;
    }

    /**
     * 字母索引: first position of the letter, -10 when there is none.
     */
    public int getAlphaIndexed(String letter) {
        // A linear scan that ignores case, so "a" finds the first "A" row.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).mFirstLetter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        // "Not found" is -10, not -1, so a check against -1 would miss it.
        return -10;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactBean getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_contact, null);
            holder = new ViewHolder();
            holder.tvLetter = convertView.findViewById(R.id.tv_letter);
            holder.tvHead = convertView.findViewById(R.id.tv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvNumber = convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactBean bean = mList.get(position);
        boolean search = !TextUtils.isEmpty(mSearchKey);
        // 每个字母的第一行显示字母
        if (!search && (position == 0 || !mList.get(position - 1).mFirstLetter.equals(bean.mFirstLetter))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(bean.mFirstLetter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        // The first character of the name is the avatar text; an empty or null name gives an empty
        // avatar.
        holder.tvHead.setText(TextUtils.isEmpty(bean.mContactName) ? "" : bean.mContactName.substring(0, 1));
        // The colour follows the position, so the same contact can change colour when the list or
        // the search changes.
        holder.tvHead.setBackgroundResource(ContactManager.getInstance(mContext).getDefaultHeadColor(position));
        holder.tvName.setText(bean.mContactName);
        // If no number contains the key, the current number mContactPhoneNumber is shown instead.
        String found = search ? bean.numberContaining(mSearchKey) : null;
        holder.tvNumber.setText(found != null ? found : bean.mContactPhoneNumber);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvHead;
        TextView tvName;
        TextView tvNumber;
    }
}
