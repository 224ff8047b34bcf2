/*
 * Dialer screen with a number field and a two-page ViewPager: page 0 is a DialPageFragment and
 * page 1 a ContactPageFragment. The two tabs switch the page and set the selected state of the
 * tabs and of the meeting-call entry. Each edit of the number field strips spaces, passes the
 * number to the dial page's filterContact, moves the cursor to the end and shows or hides the
 * meeting-call entry. updateEdit appends digits and reformats the number, and keypadAnim forwards
 * to the dial page, so both depend on page 0 staying a DialPageFragment.
 */
package com.prirenia.fivephone.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.PhoneUtil;
import com.prirenia.fivephone.utils.statusbar.ImmersionBar;
import com.prirenia.fivephone.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DialFragment extends BaseFragment {

    @BindView(R.id.tv_calllog)
    TextView vCallLog;

    @BindView(R.id.tv_contact)
    TextView vContact;

    @BindView(R.id.v_meetcall)
    LinearLayout vMeetCall;//是否显示会议呼叫入口按钮

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    /**
     * Pages in pager order. Index 0 must stay the DialPageFragment, since the watcher and
     * keypadAnim cast it.
     */
    private List<Fragment> pageList = new ArrayList<>();


    /**
     * 拨号盘输入
     */
    @BindView(R.id.et_call_num)
    public EditText etCallNumber;//号码输入框

    @BindView(R.id.tv_area_dial)
    TextView tvArea;


    @BindView(R.id.rlt_dial)
    RelativeLayout rlt_dial;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.framgent_index, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, so rlt_dial is already bound when it is passed to ImmersionBar.
        ImmersionBar.setTitleBar(getActivity(), rlt_dial);
    }

    @Override
    protected void initView() {
        super.initView();
        vCallLog.setSelected(true);
        vContact.setSelected(false);
        etCallNumber.setCursorVisible(false);//隐藏光标
        // Cleared first because initView runs again when the view is rebuilt; without it the pager
        // would get four pages.
        pageList.clear();
        pageList.add(new DialPageFragment());
        pageList.add(new ContactPageFragment());
        // The child fragment manager makes the pages belong to this fragment, so they are kept and
        // restored with it.
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etCallNumber.addTextChangedListener(watcher);
    }

    @OnClick({R.id.tv_calllog, R.id.tv_contact})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_calllog: {
                // The meeting-call entry's selected state follows the contact tab: selected on
                // page 1 and not on page 0.
                vMeetCall.setSelected(false);
                vCallLog.setSelected(true);
                vContact.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.tv_contact: {
                vMeetCall.setSelected(true);
                vCallLog.setSelected(false);
                vContact.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            }
            default:
                break;
        }
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are removed before filtering, so a shown "138 0013" is filtered as "1380013".
            String number = etCallNumber.getText().toString().replaceAll(" ", "");
            ((DialPageFragment) pageList.get(0)).filterContact(number);
            // Keeps the cursor at the end after every change, including text set by updateEdit.
            etCallNumber.setSelection(etCallNumber.length());
            // count is the number of characters inserted by this edit. Backspace gives 0, so the
            // entry shows and the area label is cleared and hidden. Typing a digit, or updateEdit
            // setting non-empty text, gives a positive count and hides the entry.
            try {
                //没有新输入字符时显示会议入口，否则隐藏
                if (count == 0) {
                    vMeetCall.setVisibility(View.VISIBLE);
                    tvArea.setText("");
                    tvArea.setVisibility(View.INVISIBLE);
                } else {
                    vMeetCall.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public void keypadAnim(boolean show) {
        ((DialPageFragment) pageList.get(0)).keypadAnim(show);
    }

    /**
     * 更新输入号码
     */
    public void updateEdit(String num) {
        // Spaces are stripped before num is appended and the whole number is formatted again, so
        // "138 0" plus "1" is formatted from "13801". setText then fires the watcher, which
        // filters on the new number.
        String number = etCallNumber.getText().toString().replaceAll(" ", "");
        etCallNumber.setText(PhoneUtil.phoneSubsection(number + num));
    }

    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already in pageList, so the pager never creates the pages
            // itself.
            return pageList.get(position);
        }

        /** The pager may reuse a page restored by the fragment manager; pageList then holds that one. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pageList.set(position, fragment);
            return fragment;
        }


        @Override
        public int getCount() {
            return pageList.size();
        }
    }
}
