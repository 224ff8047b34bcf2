/*
 * Hosts a title view passed to ImmersionBar and a container where initView places a new
 * MealPageFragment. Each initView call replaces whatever fragment the container held.
 */
package com.prirenia.fivephone.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.statusbar.ImmersionBar;

public class InputCenterFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), tvTitle);
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.framgent_input_center, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // commit is asynchronous, so the inner page is added after this call returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, new MealPageFragment()).commit();
    }
}
