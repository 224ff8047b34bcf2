/*
 * Shows one row per CallLogData.Record of a single number, recycling rows through a ViewHolder
 * tag. The list is kept by reference as passed in, so changes the caller makes to it show after
 * notifyDataSetChanged. The type label comes from CallLogAdapter.getTypeText and the duration text
 * from formatDuration. The day header appears only where the record's day is non-empty.
 */
package com.prirenia.fivephone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.CallLogData;

import java.util.List;

/**
 * 通话详情: each call of one number; the day shows on the first call of that day.
 */
public class CalllogDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<CallLogData.Record> mList;

    public CalllogDetailAdapter(Context context, List<CallLogData.Record> list) {
        mContext = context;
        // Stored as given; a null list makes getCount throw.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CallLogData.Record getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_call_record, null);
            holder = new ViewHolder();
            holder.tvDay = convertView.findViewById(R.id.tv_day);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvDuration = convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallLogData.Record record = mList.get(position);
        // Visibility is set on every bind, so a recycled row does not keep a stale day header.
        holder.tvDay.setVisibility(TextUtils.isEmpty(record.day) ? View.GONE : View.VISIBLE);
        holder.tvDay.setText(record.day);
        holder.tvTime.setText(record.time);
        holder.tvType.setText(CallLogAdapter.getTypeText(record.type));
        holder.tvDuration.setText(formatDuration(record.duration));
        return convertView;
    }

    /** 通话时长, seconds */
    private String formatDuration(long duration) {
        // Under a minute, only seconds are shown: 45 gives "45秒".
        if (duration < 60) {
            return duration + "秒";
        }
        // 125 seconds gives 125/60 = 2 and 125%60 = 5, so "2分5秒"; hours are not split out, so 3700
        // gives "61分40秒".
        return duration / 60 + "分" + duration % 60 + "秒";
    }

    private static class ViewHolder {
        TextView tvDay;
        TextView tvTime;
        TextView tvType;
        TextView tvDuration;
    }
}
