/*
 * One bottom navigation tab. The constructor reads iconNormal, iconSelected and android:text from
 * XML and builds a 24 dp icon above 12 sp text. refresh shows the icon and text colour for the
 * current selection state. setSelected refreshes on every change, so the owning bar only has to
 * toggle selection.
 */
package com.prirenia.fivephone.widget.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.fivephone.R;

/**
 * 底部导航栏的一项：图标在上、文字（android:text）在下。未选中显示 iconNormal 和灰色文字，
 * 选中显示 iconSelected 和蓝色文字（XML 属性见 values/base.xml）。
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    /**
     * Not final, because setIconNormalResourceId replaces it; the next refresh in the unselected
     * state shows the replacement.
     */
    private int mIconNormalResourceId;
    private final int mIconSelectedResourceId;
    private final int mTextColorNormal;
    private final int mTextColorSelected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        // An attribute left out of the XML gives resource id 0.
        mIconNormalResourceId = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        mIconSelectedResourceId = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        String text = ta.getString(R.styleable.BottomBarItem_android_text);
        // The TypedArray is recycled as soon as all values are read; nothing reads it afterwards.
        ta.recycle();
        mTextColorNormal = getResources().getColor(R.color.base_tab_text_normal);
        mTextColorSelected = getResources().getColor(R.color.base_tab_text_selected);

        mImageView = new ImageView(context);
        // Converts 24 dp to pixels, e.g. 72 px on a density-3 screen.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(mImageView, new LayoutParams(iconSize, iconSize));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setText(text);
        addView(mTextView);
        // Draws the starting state, since setSelected has not been called yet.
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected already returns the new state when refresh reads it.
        super.setSelected(selected);
        refresh();
    }

    /**
     * Changes the normal icon and shows it at once, in either state: MainActivity uses it to show
     * the keypad fold arrow on the selected dial tab, and to put the plain icon back.
     */
    public void setIconNormalResourceId(int resId) {
        mIconNormalResourceId = resId;
        mImageView.setImageResource(resId);
    }

    private void refresh() {
        mImageView.setImageResource(isSelected() ? mIconSelectedResourceId : mIconNormalResourceId);
        mTextView.setTextColor(isSelected() ? mTextColorSelected : mTextColorNormal);
    }
}
