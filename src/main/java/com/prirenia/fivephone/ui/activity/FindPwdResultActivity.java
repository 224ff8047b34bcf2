/*
 * Shows the users passed over by FindPwdActivity in a vertical RecyclerView through
 * PwdListAdapter.
 */
package com.prirenia.fivephone.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.PwdListAdapter;
import com.prirenia.fivephone.bean.FindPwdResult;

import java.util.ArrayList;

public class FindPwdResultActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;

    @Override
    public int initLayoutId() {
        return R.layout.activity_find_pwd_result;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.find_pwd), "");
        // Reads the "data" extra written by FindPwdActivity. The adapter receives data only when
        // this list is non-null and non-empty; otherwise it keeps its initial contents.
        ArrayList<FindPwdResult.UsersBean> list = getIntent().getParcelableArrayListExtra("data");
        PwdListAdapter adapter = new PwdListAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        if (list != null && !list.isEmpty()) {
            adapter.setNewData(list);
        }
    }
}
