/*
 * Feeds a ListView with CallLogData rows, recycling inflated rows through a ViewHolder kept in the
 * view tag. onDataChanged replaces the list with a copy and refreshes. For each row, getView shows
 * the name (or the display number when the name is empty), colours the name red for missed calls,
 * and shows a record count, the call type label, the area that LocatHelper finds for the filtered
 * number, and the date. getTypeText is static so that CalllogDetailAdapter uses the same labels.
 */
package com.prirenia.fivephone.adapter;

import android.app.Activity;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.utils.LocatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录列表: one row per number with its latest call.
 */
public class CallLogAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<CallLogData> mList = new ArrayList<>();

    public CallLogAdapter(Activity activity) {
        mActivity = activity;
    }

    public void onDataChanged(List<CallLogData> list) {
        // Copying means later changes to the caller's list do not alter what is shown until the
        // next call; passing null throws NullPointerException.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CallLogData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its five TextViews looked up; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_call_log, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvCount = convertView.findViewById(R.id.tv_count);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvArea = convertView.findViewById(R.id.tv_area);
            holder.tvDate = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallLogData data = mList.get(position);
        // An empty or null name falls back to the display number.
        holder.tvName.setText(TextUtils.isEmpty(data.getName()) ? data.getDisplayPhone() : data.getName());
        // 未接来电标红
        holder.tvName.setTextColor(mActivity.getResources().getColor(
                data.getType() == CallLog.Calls.MISSED_TYPE ? R.color.calllog_missed : R.color.text_main));
        // The count shows only above one: 3 records gives "(3)", 1 gives "", which also clears a
        // recycled row's old count.
        holder.tvCount.setText(data.getRecordCount() > 1 ? "(" + data.getRecordCount() + ")" : "");
        holder.tvType.setText(getTypeText(data.getType()));
        // The area is looked up again on every bind, from the filtered number rather than the
        // display one.
        holder.tvArea.setText(LocatHelper.getInstance(mActivity).getArea(data.getFilterPhone()));
        holder.tvDate.setText(data.getDate());
        return convertView;
    }

    /** 通话类型 */
    public static String getTypeText(int type) {
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                return "呼入";
            case CallLog.Calls.OUTGOING_TYPE:
                return "呼出";
            case CallLog.Calls.MISSED_TYPE:
                return "未接";
            // Any other type gives an empty label.
            default:
                return "";
        }
    }

    private static class ViewHolder {
        TextView tvName;
        TextView tvCount;
        TextView tvType;
        TextView tvArea;
        TextView tvDate;
    }
}
