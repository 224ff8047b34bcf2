/*
 * Shows one contact's details. initData reads a ContactBean and a list position from the launching
 * Intent. initView fills the list through ContactDetailAdapter, sets the title to the contact's
 * name, and colours the header from that position. Tapping a row opens DialWaitActivity with the
 * matching number from the contact's phoneNumList, and the back view only finishes the screen.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.ContactDetailAdapter;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.statusbar.ImmersionBar;

public class ContactDetailActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    LinearLayout rl_top;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private ContactBean data;
    private int position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rl_top is used right after super.onCreate, so it must already be bound when that call
        // returns.
        ImmersionBar.setTitleBar(this, rl_top);
    }

    @Override
    public void initData() {
        super.initData();
        data = getIntent().getParcelableExtra("data");
        // Without the extra, position defaults to 0, which selects the first default head colour.
        position = getIntent().getIntExtra("position",0);
    }

    @Override
    public void initView() {
        super.initView();

        ContactDetailAdapter adapter = new ContactDetailAdapter();
        listview.setAdapter(adapter);
        // The adapter is given data even when it is null; only the title update below is guarded.
        adapter.onDataChanged(mContext,data);
        if (data != null){
            tvTitle.setText(data.mContactName);
        }
        // The header colour depends only on position, not on the contact's own fields.
        int bgid = ContactManager.getInstance(mContext).getDefaultHeadColor(position);
        rl_top.setBackgroundResource(bgid);
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnItemClickListener((parent, view, position, id) -> {
            //点击
            Intent intent = new Intent(mContext,DialWaitActivity.class);
            // This lambda's position is the clicked row index and shadows the field. It indexes
            // phoneNumList directly, so the list rows must line up with that list and data must
            // have been supplied.
            intent.putExtra("callNum", data.phoneNumList.get(position));
            startActivity(intent);
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_contact_detail;
    }

    @OnClick({R.id.back})
    public void click(View v){
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
