package com.prirenia.fivephone.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Base for the pager pages that load their data lazily: fetchData runs once, after the views exist,
 * the first time the page is shown.
 */
public abstract class BasePageFragment extends BaseFragment {

    private boolean isViewInitiated;
    private boolean isDataInitiated;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    public abstract void fetchData();

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            fetchData();
        }
    }
}
