/*
 * Lists the call records of the entry held by the host activity. The host must be a
 * CallLogDetailActivity whose data is set before this view is created, because initData casts the
 * activity and initView reads activity.data.getRecordList() right after.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.CalllogDetailAdapter;
import com.prirenia.fivephone.ui.activity.CallLogDetailActivity;

/**
 * 通话详情列表
 *
 */

public class CallLogDetailFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listview;

    private CalllogDetailAdapter mAdapter;
    private CallLogDetailActivity activity;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_list_detail, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs before initView in the BaseFragment hook order, so activity is set before the
        // adapter is built.
        activity = (CallLogDetailActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new CalllogDetailAdapter(mContext, activity.data.getRecordList());
        listview.setAdapter(mAdapter);
    }
}
