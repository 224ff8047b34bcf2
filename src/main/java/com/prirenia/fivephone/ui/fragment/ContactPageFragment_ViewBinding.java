/*
 * Binds ContactPageFragment's annotated fields to views in its layout and routes taps on the
 * clear, add-new and add-existing buttons to the fragment's click method. The constructor looks up
 * every view and fails if one is missing or has the wrong type. It keeps each clickable view in a
 * field so that unbind can detach its listener. unbind may run only once; it clears the fragment's
 * view fields and the listeners, so nothing keeps pointing at the old layout.
 */
package com.prirenia.fivephone.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.AlphaView;

public class ContactPageFragment_ViewBinding implements Unbinder {
    private ContactPageFragment target;

    /**
     * Holds the R.id.bt_search_del view so unbind can remove its click listener.
     */
    private View view2131230807;

    /**
     * Holds the R.id.add_new_contact view for the same purpose.
     */
    private View view2131230785;

    /**
     * Holds the R.id.add_contact view for the same purpose.
     */
    private View view2131230784;

    @UiThread
    public ContactPageFragment_ViewBinding(final ContactPageFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field or method in that error.
        target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContacts'", ListView.class);
        target.alphaView = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alphaView'", AlphaView.class);
        target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_alpha, "field 'tvLetter'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // This view is both the vDelSearch field and a click source, so it is found once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.bt_search_del, "field 'vDelSearch' and method 'click'");
        target.vDelSearch = Utils.castView(view, R.id.bt_search_del, "field 'vDelSearch'", ImageView.class);
        view2131230807 = view;
        // The debouncing listener filters rapid repeat taps before forwarding to the fragment's
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.ll_add_contact = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_add_contact'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_new_contact, "method 'click'");
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_contact, "method 'click'");
        view2131230784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactPageFragment target = this.target;
        // target is cleared just below, so a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvContacts = null;
        target.alphaView = null;
        target.tvLetter = null;
        target.etSearch = null;
        target.vDelSearch = null;
        target.ll_add_contact = null;

        // Detaching the listeners stops the views from reaching the fragment through the anonymous
        // listeners.
        view2131230807.setOnClickListener(null);
        view2131230807 = null;
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
        view2131230784.setOnClickListener(null);
        view2131230784 = null;
    }
}
