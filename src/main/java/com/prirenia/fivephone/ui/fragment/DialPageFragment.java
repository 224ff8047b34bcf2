/*
 * Drives the dial page: a keypad that writes digits into the parent fragment's number field, and
 * one list that shows the call log while that field is empty and T9-matched contacts otherwise.
 * init registers for EventBus strings and prepares key sounds, initView loads the call log and the
 * ad banner, and a "load_calllog_finish" event reloads the log. filterContact, given the current
 * number, swaps the list's adapter and flips listCallLog, which the item-click handler reads to
 * decide which list a position indexes. Touching the list slides the keypad out through
 * keypadAnim, guarded by the boardUp flag held on MainActivity.
 */
package com.prirenia.fivephone.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youth.banner.Banner;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.CallLogAdapter;
import com.prirenia.fivephone.adapter.ContactAdapter;
import com.prirenia.fivephone.bean.AdBean;
import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.ui.activity.CallLogDetailActivity;
import com.prirenia.fivephone.ui.activity.ContactDetailActivity;
import com.prirenia.fivephone.ui.activity.DialWaitActivity;
import com.prirenia.fivephone.ui.activity.LoginActivity;
import com.prirenia.fivephone.ui.activity.MainActivity;
import com.prirenia.fivephone.ui.activity.SettingActivity;
import com.prirenia.fivephone.utils.AppUtils;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.GlideImageLoader;
import com.prirenia.fivephone.utils.KeyVoiceUtil;
import com.prirenia.fivephone.utils.PhoneUtil;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DialPageFragment extends BaseFragment {

    @BindView(R.id.dialpad)
    FrameLayout vDialPad;
    @BindView(R.id.lv_calllog)
    ListView lvCallLogs;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_item)
    LinearLayout ll_add_contact;
    @BindView(R.id.ll_dial_del)
    LinearLayout ll_delete;

    /**
     * Host activity, cast in init, so the host must be a MainActivity; the touch listener reads
     * and sets its boardUp flag.
     */
    private MainActivity activity;
    private CallLogAdapter mCallLogAdapter;
    private ContactAdapter contactAdapter;
    /**
     * True while lvCallLogs shows call log rows and false while it shows contact matches; set only
     * by filterContact and read on item click, so position i is taken from the list on screen.
     */
    private boolean listCallLog = true;

    /**
     * callLogList is refilled in place (clear, then addAll) rather than replaced, while filterList
     * is swapped for each new search result.
     */
    private List<CallLogData> callLogList = new ArrayList<>();
    private List<ContactBean> filterList = new ArrayList<>();
    private List<AdBean> bannerList = new ArrayList<>();

    /**
     * Enclosing DialFragment, set in initView; it owns the number field etCallNumber and
     * updateEdit, through which every keypad change is written.
     */
    private DialFragment parent;


    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.frament_dial, null);
    }

    @Override
    protected void init() {
        super.init();
        activity = (MainActivity) getActivity();
        // Registered here and unregistered in onDestroy, so each register has one matching
        // unregister; init runs again when the view is rebuilt, and registers only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Shared KeyVoiceUtil instance, prepared here and destroyed in onDestroy.
        KeyVoiceUtil.getInstance().init();
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast means this fragment must sit inside a DialFragment, or initView throws
        // ClassCastException.
        parent = (DialFragment) getParentFragment();
        // Created now but attached to the list only when filterContact gets non-empty input.
        contactAdapter = new ContactAdapter(mContext);

        mCallLogAdapter = new CallLogAdapter(getActivity());
        lvCallLogs.setAdapter(mCallLogAdapter);
        lvCallLogs.setOnTouchListener(onTouchLis);
        // Cleared first so a rebuilt view does not hold the rows twice.
        callLogList.clear();
        callLogList.addAll(CallLogManager.getInstance(mContext).getCallLogData());
        mCallLogAdapter.onDataChanged(callLogList);
        initBanner();

    }

    @Override
    protected void initListener() {
        super.initListener();
        lvCallLogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both branches pass the clicked row index and the row object from whichever list
                // is showing.
                if (listCallLog) {
                    Intent it = new Intent(mContext, CallLogDetailActivity.class);
                    it.putExtra("position", i);
                    it.putExtra("data", callLogList.get(i));
                    startActivity(it);
                } else {
                    Intent it = new Intent(getActivity(), ContactDetailActivity.class);
                    it.putExtra("position", i);
                    it.putExtra("data", filterList.get(i));
                    startActivity(it);
                }
            }
        });
        ll_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press clears the whole number and hides the add-contact row; returning true
                // consumes the press, so the click that deletes one digit does not also fire.
                parent.etCallNumber.setText("");
                ll_add_contact.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * Builds banner items from the JSON string stored under "ad_data": each object in the array at
     * key "001" becomes an AdBean, with a missing or null "url" or "img" read as an empty string.
     * A parse error is printed and keeps any items added before it; the banner is shown only if at
     * least one item was read, otherwise it is GONE.
     */
    private void initBanner() {
        bannerList.clear();
        String adData = SpUtil.getString(mContext, "ad_data");
        if (!TextUtils.isEmpty(adData)) {
            try {
                JSONObject json = new JSONObject(adData);
                if (!json.isNull("001")) {
                    JSONArray jsonArray = json.getJSONArray("001");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            AdBean bean = new AdBean();
                            bean.url = obj.isNull("url") ? "" : obj.getString("url");
                            bean.img = obj.isNull("img") ? "" : obj.getString("img");
                            bannerList.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!bannerList.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread; only
     * "load_calllog_finish" acts, reloading the call log from CallLogManager into the same list,
     * and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String type) {
        switch (type) {
            case "load_calllog_finish":
                callLogList.clear();
                callLogList.addAll(CallLogManager.getInstance(mContext).getCallLogData());
                mCallLogAdapter.onDataChanged(callLogList);
                break;
            default:

                break;
        }
    }

    @OnClick({R.id.ll_dial_0, R.id.ll_dial_1, R.id.ll_dial_2, R.id.ll_dial_3, R.id.ll_dial_4, R.id.ll_dial_5, R.id.ll_dial_6, R.id.ll_dial_7, R.id.ll_dial_8, R.id.ll_dial_9, R.id.ll_dial_del, R.id.ll_dial_set, R.id.iv_dialout, R.id.add_new_contact, R.id.add_contact})
    public void click(View v) {
        // Stays -1 unless a digit key was hit, so the sound at the end plays only for digits;
        // cases that return early (dial out, settings, delete) never reach it.
        int keyIndex = -1;
        switch (v.getId()) {
            case R.id.iv_dialout:
                // Spaces are stripped because the field can hold grouped text (the delete case
                // writes back PhoneUtil.phoneSubsection output); e.g. "12 34" is dialled as
                // "1234".
                String number = parent.etCallNumber.getText().toString().trim().replaceAll(" ", "");
                // Without login the user is sent to LoginActivity and the number is not checked;
                // with login an empty number only shows a short toast.
                if (AppUtils.isLogin(mContext)) {
                    if (number.isEmpty()) {
                        ToastUtil.showShort(mContext, "请输入电话");
                    } else {
                        Intent outgoing = new Intent(mContext, DialWaitActivity.class);
                        outgoing.putExtra("callNum", number);
                        startActivity(outgoing);
                    }
                    return;
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
            case R.id.ll_dial_0:
                parent.updateEdit("0");
                keyIndex = 0;
                break;
            case R.id.ll_dial_1:
                parent.updateEdit("1");
                keyIndex = 1;
                break;
            case R.id.ll_dial_2:
                parent.updateEdit("2");
                keyIndex = 2;
                break;
            case R.id.ll_dial_3:
                parent.updateEdit("3");
                keyIndex = 3;
                break;
            case R.id.ll_dial_4:
                parent.updateEdit("4");
                keyIndex = 4;
                break;
            case R.id.ll_dial_5:
                parent.updateEdit("5");
                keyIndex = 5;
                break;
            case R.id.ll_dial_6:
                keyIndex = 6;
                parent.updateEdit("6");
                break;
            case R.id.ll_dial_7:
                parent.updateEdit("7");
                keyIndex = 7;
                break;
            case R.id.ll_dial_8:
                parent.updateEdit("8");
                keyIndex = 8;
                break;
            case R.id.ll_dial_9:
                parent.updateEdit("9");
                keyIndex = 9;
                break;
            case R.id.ll_dial_set:
                startActivity(new Intent(mContext, SettingActivity.class));
                return;
            case R.id.ll_dial_del:
                // Spaces are removed before cutting so the dropped character is a digit, and the
                // rest is regrouped by PhoneUtil.phoneSubsection; e.g. "12 3" becomes "123", then
                // "12". An empty field is left as it is.
                String phone = parent.etCallNumber.getText().toString().replaceAll(" ", "");
                int len = phone.length();
                if (len > 0) {
                    String text = phone.substring(0, len - 1);
                    parent.etCallNumber.setText(PhoneUtil.phoneSubsection(text));
                }
                return;
            case R.id.add_new_contact:
                // Both add-contact cases pass the space-free number to ContactManager; they break
                // instead of returning, but keyIndex is still -1, so no sound plays.
                String number2 = parent.etCallNumber.getText().toString().replaceAll(" ", "");
                ContactManager.getInstance(getActivity()).addNewContact(number2, "");
                break;
            case R.id.add_contact:
                String number3 = parent.etCallNumber.getText().toString().replaceAll(" ", "");
                ContactManager.getInstance(getContext()).addOldContact(number3);
                break;
        }
        // Plays only when the "key_sound_open" preference is true; keyIndex selects the tone.
        if (keyIndex != -1 && SpUtil.getBoolean(mContext, "key_sound_open")) {
            KeyVoiceUtil.getInstance().play(keyIndex);
        }
    }

    // Touching the list hides the keypad if it is showing
    View.OnTouchListener onTouchLis = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Fires on every touch event, so the hide animation starts only while the pad is still
            // visible and not already hiding (boardUp); it becomes GONE only when the animation ends.
            if (vDialPad.getVisibility() == View.VISIBLE && !activity.boardUp) {
                activity.boardUp = true;
                keypadAnim(false);
            }
            // Returning false leaves the event to the ListView, so scrolling and item clicks still
            // work.
            return false;
        }
    };

    /**
     * Shows (show true) or hides the keypad. Showing makes the pad visible at the start so it can
     * slide in; hiding sets it GONE only at the end so it stays drawn while sliding out. The
     * banner is hidden for the whole animation and shown again after a show.
     */
    public void keypadAnim(final boolean show) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), show ? R.anim.keypad_show : R.anim.keypad_hidden);
        vDialPad.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (show) {
                    // When showing, a number that has already been typed brings the number field
                    // back in place of vMeetCall.
                    if (parent.etCallNumber.length() > 0) {
                        parent.etCallNumber.setVisibility(View.VISIBLE);
                        parent.vMeetCall.setVisibility(View.GONE);
                    }
                    vDialPad.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    vDialPad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets listCallLog from content, then swaps the list's adapter: empty content restores the
     * call log at the top and hides the add-contact row, and other content shows T9 matches.
     * lvCallLogs is null before binding or after unbind, so a call made then only updates
     * listCallLog.
     */
    public void filterContact(String content) {
        listCallLog = content.isEmpty();
        if (lvCallLogs != null) {
            if (content.isEmpty()) {
                ll_add_contact.setVisibility(View.GONE);
                lvCallLogs.setAdapter(mCallLogAdapter);
                mCallLogAdapter.onDataChanged(callLogList);
                lvCallLogs.setSelection(0);
            } else {
                lvCallLogs.setAdapter(contactAdapter);
                // The search runs in a posted Runnable on the UI thread after the current message;
                // it replaces filterList with the result, and a null or empty result shows the
                // add-contact row instead of matches.
                lvCallLogs.post(() -> {
                    filterList = ContactManager.getInstance(mContext).t9Search(content);
                    contactAdapter.setSearchMode(content);
                    contactAdapter.onDataChanged(filterList);
                    lvCallLogs.setSelection(0);
                    if (filterList == null || filterList.isEmpty()) {
                        ll_add_contact.setVisibility(View.VISIBLE);
                    } else {
                        ll_add_contact.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases key sounds and unregisters from EventBus, pairing with init.
        KeyVoiceUtil.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }
}
