/*
 * Links a row of tabs to a ViewPager. onFinishInflate collects the children in order and wires
 * each click to select. select moves the selection and switches the pager page without animation,
 * then notifies the listener, even when the tapped tab is already selected.
 */
package com.prirenia.fivephone.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：子控件是 BottomBarItem，第 i 项对应 ViewPager 的第 i 页。点击一项选中它并切到
 * 对应页，再回调 OnItemSelectedListener；点击已选中的项也会回调（主页用来收起/展开拨号盘）。
 */
public class BottomBarLayout extends LinearLayout {

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private ViewPager mViewPager;
    private int mCurrentItem;
    private OnItemSelectedListener mOnItemSelectedListener;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be a BottomBarItem, or this cast fails.
            final BottomBarItem item = (BottomBarItem) getChildAt(i);
            final int position = i;
            mItems.add(item);
            item.setOnClickListener(v -> select(position));
        }
        // Marks tab 0 as selected at inflation, which needs at least one child.
        mItems.get(mCurrentItem).setSelected(true);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    private void select(int position) {
        // setViewPager must be called before a different tab is tapped, since the pager is used
        // here without a check.
        if (position != mCurrentItem) {
            mItems.get(mCurrentItem).setSelected(false);
            mItems.get(position).setSelected(true);
            mCurrentItem = position;
            mViewPager.setCurrentItem(position, false);
        }
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mItems.get(position), position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int position);
    }
}
