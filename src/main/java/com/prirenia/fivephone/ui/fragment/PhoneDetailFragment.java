/*
 * Shows the numbers of one contact in a ListView, reading its data from the host
 * CallLogDetailActivity. When that activity has no contact info, it builds a temporary ContactBean
 * whose only number is the call log entry's filtered phone.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.ContactDetailAdapter;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.ui.activity.CallLogDetailActivity;

public class PhoneDetailFragment extends BaseFragment
{
    @BindView(R.id.listview)
    ListView  listview;
    private CallLogDetailActivity  activity;
    private ContactDetailAdapter  adapter;

    @Override
    protected View initLayout()
    {
        return View.inflate(mContext, R.layout.fragment_list_detail, null);
    }

    protected void initData()
    {
        super.initData();
        // The cast requires the host to be a CallLogDetailActivity; initView reads activity, so
        // this must have run before it.
        activity = (CallLogDetailActivity) getActivity();
    }

    protected void initView()
    {
        super.initView();
        adapter = new ContactDetailAdapter();
        if (activity.mContactInfo == null)
        {
            // For an unsaved number, the filtered phone serves both as the only list entry and as
            // the main contact number.
            ContactBean temp = new ContactBean();
            temp.phoneNumList.add(activity.data.getFilterPhone());
            temp.mContactPhoneNumber = activity.data.getFilterPhone();
            adapter.onDataChanged(mContext, temp);
        } else
            adapter.onDataChanged(mContext, activity.mContactInfo);
        listview.setAdapter(adapter);
    }
}
