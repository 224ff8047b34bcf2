/*
 * Contact list page with a search box and an alphabet ruler. It first shows
 * ContactManager.CONTACTLIST and reloads it when the EventBus string "load_contact_finish"
 * arrives. Each edit of the search box goes to searchText: a non-empty key shows ContactManager's
 * keyword results and reveals the add-contact row when nothing matches, and an empty key restores
 * the full list. Dragging the ruler jumps to the first contact under the touched letter and shows
 * that letter briefly. Tapping a row opens ContactDetailActivity with the row's position and
 * contact.
 */
package com.prirenia.fivephone.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.ContactAdapter;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.ui.activity.ContactDetailActivity;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.LogUtil;
import com.prirenia.fivephone.widget.AlphaView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人
 */

public class ContactPageFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.bt_search_del)
    ImageView vDelSearch;

    @BindView(R.id.ll_item)
    LinearLayout ll_add_contact;


    @BindView(R.id.lv_contact)
    ListView lvContacts;

    @BindView(R.id.alpha)
    AlphaView alphaView;

    @BindView(R.id.tv_alpha)
    TextView tvLetter;

    private DialFragment parent;
    private ContactAdapter mContactAdapter;
    /**
     * Ruler callbacks that keep tvLetter and the list position in step with the touched letter.
     */
    AlphaView.OnRulerChangedListener rulerLis = new AlphaView.OnRulerChangedListener() {
        @Override
        public void onSearchPressed() {
        }

        @Override
        public void onActionChanged(boolean actionDown) {
            // When the finger lifts, the letter overlay hides after 500 ms rather than at once, so
            // the last letter stays readable.
            if (!actionDown) {
                tvLetter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvLetter.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }

        @Override
        public void onTextChanged(char c) {
            if (mContactAdapter != null) {
                int position = mContactAdapter.getAlphaIndexed(c + "");
                // A result of -10 means the letter has no section. The overlay and the list then
                // stay as they were, so touching a letter with no contacts changes nothing.
                if (position != -10) {
                    tvLetter.setText(c + "");
                    tvLetter.setVisibility(View.VISIBLE);
                    lvContacts.setSelection(position);
                }
            }
        }
    };
    private TextWatcher searchWacher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while there is text. Deleting the last character hides
            // it, and searchText("") restores the full list.
            vDelSearch.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            String key = s.toString();
            searchText(key);
        }
    };

    /**
     * Latest search result; it is read only inside the posted search task.
     */
    private ArrayList<ContactBean> mListFilter;


    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_contact, null);
    }

    @Override
    protected void init() {
        super.init();

        // Registered in init and unregistered in onDestroy, so events arrive for the whole
        // fragment lifetime; init runs again when the view is rebuilt, and registers only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The parent must be a DialFragment or this cast throws.
        parent = (DialFragment) getParentFragment();
        mContactAdapter = new ContactAdapter(mContext);
        lvContacts.setAdapter(mContactAdapter);
        // Shows whatever ContactManager.CONTACTLIST holds at this moment; getInfo refreshes the
        // list if loading finishes later.
        mContactAdapter.onDataChanged(ContactManager.CONTACTLIST);
    }

    @Override
    protected void initListener() {
        super.initListener();
        alphaView.setOnRulerChangedListener(rulerLis);
        etSearch.addTextChangedListener(searchWacher);
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes the adapter's current list, which is the filtered list while a search
                // is active.
                ContactBean contactBean = mContactAdapter.getItem(i);
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("data", contactBean);
                startActivity(intent);
            }
        });

    }


    /**
     * Delivered on the main thread, so it can touch the adapter directly. Any other string is
     * ignored. A refresh replaces the shown list with the full one even while a search is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String msg) {
        if (msg.equals("load_contact_finish")) {
            LogUtil.i("ContactManager", "刷新联系人列表");
            mContactAdapter.onDataChanged(ContactManager.CONTACTLIST);
        }
    }

    private void searchText(String key) {
        // Search mode is set for every key, the empty one included, before the list data changes.
        mContactAdapter.setSearchMode(key);
        if (!TextUtils.isEmpty(key)) {
            // The search runs in a task posted to the list's queue, after the current text change
            // is handled. Its results replace the list and scroll to the top, and the add-contact
            // row shows only for a non-null empty result.
            lvContacts.post(() -> {
                mListFilter = ContactManager.getInstance(mContext).searchByKeyword(key);
                mContactAdapter.onDataChanged(mListFilter);

                lvContacts.setSelection(0);
                if (mListFilter != null && mListFilter.isEmpty()) {//查询无数据
                    ll_add_contact.setVisibility(View.VISIBLE);
                } else {//查询有数据
                    ll_add_contact.setVisibility(View.GONE);
                }
            });
        } else {
            // An empty key hides the add-contact row and restores the full list at once, without
            // posting.
            ll_add_contact.setVisibility(View.GONE);
            mContactAdapter.onDataChanged(ContactManager.CONTACTLIST);
            lvContacts.setSelection(0);
        }
    }

    @OnClick({R.id.bt_search_del, R.id.add_new_contact, R.id.add_contact})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_search_del://清空词条
                etSearch.setText("");
                break;
            case R.id.add_new_contact://新建联系人
                // Both add actions use the trimmed search text as the name, so "  abc " is passed
                // as "abc".
                String newName = etSearch.getText().toString().trim();
                ContactManager.getInstance(mContext).addNewContact(newName, "");
                break;
            case R.id.add_contact://加入手机联系人
                String oldName = etSearch.getText().toString().trim();
                ContactManager.getInstance(mContext).addOldContact(oldName);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init. Unregistering here rather than when the view is
        // destroyed keeps events arriving while the view is torn down and rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
