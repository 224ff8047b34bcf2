/*
 * Hosts four tab fragments in a pager driven by a bottom bar. At start it may open the notice
 * screen and show an update dialog, using values kept in SpUtil. initData builds the fragment
 * array that initView's adapter reads, so the data step must run before the view step. Tapping the
 * dial tab again while it is already selected toggles the dial keypad through
 * DialFragment.keypadAnim and swaps the tab icon. boardUp and preSelect carry that state between
 * taps.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.ui.fragment.DialFragment;
import com.prirenia.fivephone.ui.fragment.FoundFragment;
import com.prirenia.fivephone.ui.fragment.InputCenterFragment;
import com.prirenia.fivephone.ui.fragment.MineFragment;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.widget.NoScrollViewPager;
import com.prirenia.fivephone.widget.bottombar.BottomBarItem;
import com.prirenia.fivephone.widget.bottombar.BottomBarLayout;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bbl)
    BottomBarLayout mBottomBarLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab_dial)
    BottomBarItem dialItem;
    private Fragment[] mFragments;
    /**
     * Set by a repeated tap on the dial tab and reset to false whenever another tab is chosen.
     */
    public boolean boardUp;

    /**
     * The last selected tab position, starting at 0 to match the first page.
     */
    private int preSelect = 0;
    private String notice;

    @Override
    public void initData() {
        super.initData();
        notice= SpUtil.getString(mContext,"notice");
        // The array order fixes the pager positions, and index 0 must stay a DialFragment because
        // the tab listener casts mFragments[0].
        mFragments = new Fragment[]{new DialFragment(), new InputCenterFragment(),
                new FoundFragment(), new MineFragment()};
    }

    @Override
    public void initView() {
        super.initView();
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With only four pages, a limit of 4 keeps every page alive, so no fragment is destroyed
        // while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        mBottomBarLayout.setViewPager(viewPager);
        showNotice();
        showUpdate();
    }

    @Override
    public void initListener() {
        super.initListener();
        // For example, with dial already selected (preSelect 0, boardUp false), another dial tap
        // sets boardUp true, shows the down icon and calls keypadAnim(false), and a third tap
        // reverses that. Picking tab 2 resets the icon, clears boardUp and sets preSelect to 2, so
        // the next dial tap only records 0.
        mBottomBarLayout.setOnItemSelectedListener((bottomBarItem, position) -> {
            if (position == 0) {
                if (preSelect != position) {
                    preSelect = position;
                } else {
                    DialFragment dialFragment = (DialFragment) mFragments[0];
                    if (boardUp) {
                        boardUp = false;
                        dialItem.setIconNormalResourceId(R.drawable.ic_tab_dial_p_up);
                        dialFragment.keypadAnim(true);
                    } else {
                        boardUp = true;
                        dialItem.setIconNormalResourceId(R.drawable.ic_tab_dial_p_down);
                        dialFragment.keypadAnim(false);
                    }
                }
            } else {
                dialItem.setIconNormalResourceId(R.drawable.ic_tab_dial_n);
                boardUp = false;
                preSelect = position;
            }
        });
    }

    private void showUpdate() {
        boolean showUpdate=SpUtil.getBoolean(mContext,"has_new_version");
        String upDateFlag=SpUtil.getString(mContext,"update_flag");
        String upDateTips=SpUtil.getString(mContext,"update_tips");
        // An update_flag of "y" passes an empty cancel label to the dialog; any other value passes
        // a cancel label.
        String cancel=upDateFlag.equals("y")?"":"取消";
        if(showUpdate){
            baseTipDialog(upDateTips, cancel, "确定", false, () -> {
                // 跳应用市场
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                // startActivity would throw ActivityNotFoundException if no app handled the market
                // link, so the toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) { // 防止没有安装的情况
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext,"您的系统中没有安装应用市场,请前往应用市场更新最新版本。");
                }
            });
        }
    }

    private void showNotice() {
        // Opens the notice screen whenever a non-blank notice is stored; NoticeActivity reads the
        // same key again for its text.
        if(!StringUtils.isBlank(notice)){
            startActivity(new Intent(mContext,NoticeActivity.class));
        }
    }

    /**
     * Serves pages straight from mFragments, so the page count is that array's length of four.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This is reached only when the fragment manager has no fragment for this position
            // yet.
            return mFragments[position];
        }

        /** The pager may reuse a tab restored by the fragment manager; mFragments then holds that one. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_main;
    }
}
