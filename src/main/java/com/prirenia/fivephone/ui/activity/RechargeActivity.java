/*
 * Top-up screen whose title bar shows a back icon and the accout_input string, and whose body is a
 * new MealPageFragment placed in the container view.
 */
package com.prirenia.fivephone.ui.activity;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.ui.fragment.MealPageFragment;

public class RechargeActivity extends BaseWhiteBarActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.accout_input), "");
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MealPageFragment()).commit();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_input_center;
    }
}
