/*
 * Opens the detail screen for one call-log group passed in the intent and looks up the saved
 * contact that owns its number. It titles the page with that contact's name, or else the log's
 * name or displayed number, then places the two detail fragments. initData must run before
 * initView, because the title and both fragments read data and mContactInfo.
 */
package com.prirenia.fivephone.ui.activity;

import android.text.TextUtils;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.ui.fragment.CallLogDetailFragment;
import com.prirenia.fivephone.ui.fragment.PhoneDetailFragment;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.PhoneUtil;

/**
 * 通话详情: the numbers of the caller (PhoneDetailFragment) above the calls with that number
 * (CallLogDetailFragment). Both fragments read data and mContactInfo from here.
 */
public class CallLogDetailActivity extends BaseActivity {

    public CallLogData data;
    /** 该号码所属的联系人, null when the number is not saved */
    public ContactBean mContactInfo;

    @Override
    public int initLayoutId() {
        return R.layout.activity_call_log_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // The intent must carry a CallLogData under "data"; without it, the next line fails on a
        // null data.
        data = (CallLogData) getIntent().getSerializableExtra("data");
        mContactInfo = findContact(data.getFilterPhone());
    }

    private ContactBean findContact(String filterPhone) {
        // Filtered forms are compared on both sides, so different spellings of one number match
        // whenever PhoneUtil.filterNumber gives them the same result. The first contact in sorted
        // order wins, and until the contact list has loaded this finds nothing.
        for (ContactBean bean : ContactManager.getInstance(mContext).getSortedContactList()) {
            for (String number : bean.phoneNumList) {
                if (TextUtils.equals(filterPhone, PhoneUtil.filterNumber(number))) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Precedence: saved contact name, then the call log's own name, then the displayed number
        // when that name is empty.
        String title = mContactInfo != null ? mContactInfo.mContactName
                : TextUtils.isEmpty(data.getName()) ? data.getDisplayPhone() : data.getName();
        setTitleBarTitle(R.drawable.back, title, "");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_phone_detail, new PhoneDetailFragment())
                .replace(R.id.fl_calllog_detail, new CallLogDetailFragment())
                .commit();
    }
}
