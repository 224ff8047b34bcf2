/*
 * Fills a list with one row per phone number of a single contact. onDataChanged must run first: it
 * stores the Context and the contact, rebuilds the rows from phoneNumList and tells the view to
 * refresh. getView then inflates or reuses a row, shows the number and its area from LocatHelper,
 * and sets two click handlers. Tapping the row opens DialWaitActivity for a valid number, and
 * tapping the message icon opens an SMS composer prefilled with the stored invite_msg text.
 */
package com.prirenia.fivephone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.ui.activity.DialWaitActivity;
import com.prirenia.fivephone.utils.LocatHelper;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;

import java.util.ArrayList;

public class ContactDetailAdapter extends BaseAdapter {
    private ArrayList<ViewItem> mItems = new ArrayList<ViewItem>();
    public ContactBean mContactInfo;
    private Context mContext;

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the rows are rebuilt.
        return position;
    }

    /**
     * A null contact still replaces the context but keeps the previous rows and contact. Duplicate
     * numbers give duplicate rows.
     */
    public void onDataChanged(Context context, ContactBean contactInfo) {
        mContext = context;
        if (contactInfo == null) {
            return;
        }
        mContactInfo = contactInfo;
        mItems.clear();
        for (String num : contactInfo.phoneNumList) {
            ViewItem item = new ViewItem();
            item.phone = num;
            item.area = mContactInfo.localNameList;
            mItems.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the row is inflated, its views
        // are looked up once, and they are kept in a ViewHolder on the row's tag.
        if (convertView == null) {
            convertView = RelativeLayout.inflate(viewGroup.getContext(),
                    R.layout.item_list_contact_detail_phone, null);
            holder = new ViewHolder();
            holder.tvPhone = convertView.findViewById(R.id.tv_phone);
            holder.tvArea = convertView.findViewById(R.id.tv_area);
            holder.rlItem = convertView.findViewById(R.id.rlyt_item);
            holder.ivMsg = convertView.findViewById(R.id.iv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContactDetailAdapter.ViewItem item = mItems.get(position);
        // The number is also stored on the clicked view's tag, so the click handler reads the
        // number bound to that row. Listeners are set again on every bind, so a recycled row never
        // dials the previous number.
        holder.rlItem.setTag(item.phone);
        holder.tvPhone.setText(item.phone);
        holder.tvArea.setText(LocatHelper.getInstance(mContext).getArea(item.phone));
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = String.valueOf(v.getTag());
                // A tag that fails StringUtils.isPhoneNumber only shows a toast. A missing tag
                // also lands here, because String.valueOf turns it into the text null.
                if (!StringUtils.isPhoneNumber(phone)) {
                    Toast.makeText(
                            v.getContext(),
                            R.string.tip_errorphone,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent i = new Intent(v.getContext(), DialWaitActivity.class);
                    // The chosen number is written back onto the shared ContactBean before
                    // DialWaitActivity starts.
                    mContactInfo.mContactPhoneNumber = phone;
                    i.putExtra("callNum", phone);
                    v.getContext().startActivity(i);
                }
            }
        });
        holder.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg_body = SpUtil.getString(mContext, "invite_msg");

                Uri smsToUri = Uri.parse("smsto:" + item.phone);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", msg_body);
                v.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewItem {
        String phone;
        ArrayList<String> area;
    }

    private static class ViewHolder {
        TextView tvPhone;
        TextView tvArea;
        ImageView ivMsg;
        View rlItem;
    }
}
