/*
 * Binds DialFragment's annotated views from its layout and routes taps on the call-log and contact
 * tabs to the fragment's click method. Each lookup throws an exception naming the field if the id
 * is missing or the class differs. The two tab views are kept in fields so that unbind can detach
 * their listeners after nulling the fragment's view fields. unbind may run only once.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.CustomViewPager;

public class DialFragment_ViewBinding implements Unbinder {
    private DialFragment target;

    /**
     * Holds the tv_calllog view so unbind can remove its listener.
     */
    private View view2131231142;

    /**
     * Holds the tv_contact view for the same purpose.
     */
    private View view2131231144;

    @UiThread
    public DialFragment_ViewBinding(final DialFragment target, View source) {
        this.target = target;

        View view;
        // Each tab is both a field and a click source, so it is found once, cast for the field and
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_calllog, "field 'vCallLog' and method 'click'");
        target.vCallLog = Utils.castView(view, R.id.tv_calllog, "field 'vCallLog'", TextView.class);
        view2131231142 = view;
        // The debouncing listener filters rapid repeat taps before forwarding to the fragment's
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact, "field 'vContact' and method 'click'");
        target.vContact = Utils.castView(view, R.id.tv_contact, "field 'vContact'", TextView.class);
        view2131231144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.vMeetCall = Utils.findRequiredViewAsType(source, R.id.v_meetcall, "field 'vMeetCall'", LinearLayout.class);
        target.etCallNumber = Utils.findRequiredViewAsType(source, R.id.et_call_num, "field 'etCallNumber'", EditText.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area_dial, "field 'tvArea'", TextView.class);
        target.rlt_dial = Utils.findRequiredViewAsType(source, R.id.rlt_dial, "field 'rlt_dial'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialFragment target = this.target;
        // target is cleared just below, so a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vCallLog = null;
        target.vContact = null;
        target.vMeetCall = null;
        target.etCallNumber = null;
        target.tvArea = null;
        target.rlt_dial = null;
        target.viewPager = null;

        // Once detached, the tab views no longer reach the fragment through their listeners.
        view2131231142.setOnClickListener(null);
        view2131231142 = null;
        view2131231144.setOnClickListener(null);
        view2131231144 = null;
    }
}
