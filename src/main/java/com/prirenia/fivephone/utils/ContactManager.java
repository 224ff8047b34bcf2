/*
 * Keeps one shared instance that loads phone-number rows from the contacts provider on a
 * background thread. It folds them into one ContactBean per contact id, gives each bean an index
 * letter and keypad digit keys from its sort key, and sorts them. The result replaces a static
 * list, then a string event is posted over EventBus. The two searches scan that list. The
 * remaining methods hand insert or edit requests to the system contacts app, or rewrite one named
 * contact through a provider batch and reload.
 */
package com.prirenia.fivephone.utils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.ContactBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录: reads the phone's contacts, keeps them sorted by letter, and searches them.
 */
public class ContactManager {
    private static final String TAG = "ContactManager";

    /** 排好序的联系人, replaced as a whole after each load */
    public static volatile ArrayList<ContactBean> CONTACTLIST = new ArrayList<>();

    /**
     * Picked by list position modulo the array length.
     */
    private static final int[] HEAD_COLORS = {R.color.contact_head_0, R.color.contact_head_1,
            R.color.contact_head_2, R.color.contact_head_3};
    /** 键盘字母: a..z to the digit of its key */
    private static final String T9_KEYS = "22233344455566677778889999";

    private static ContactManager instance;
    private Context mContext;

    private ContactManager() {
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager();
        }
        // Each call replaces the stored context; startActivity below depends on whether it is an
        // Activity.
        instance.mContext = context;
        return instance;
    }

    /**
     * 后台读取联系人, then posts "load_contact_finish".
     */
    public void loadContactData() {
        final ContentResolver resolver = mContext.getContentResolver();
        ThreadUtil.runOnBgThread(() -> {
            CONTACTLIST = readContacts(resolver);
            LogUtil.i(TAG, "联系人加载完成: " + CONTACTLIST.size());
            EventBus.getDefault().post("load_contact_finish");
        });
    }

    private ArrayList<ContactBean> readContacts(ContentResolver resolver) {
        // Keyed by contact id, so a contact with several phone rows becomes one bean; the map
        // keeps the provider's sort-key order.
        LinkedHashMap<Long, ContactBean> map = new LinkedHashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // Strips whitespace and hyphens, e.g. "138 1234-5678" becomes "13812345678",
                    // so differently formatted copies of a number collapse in the check below.
                    number = number.replaceAll("[\\s-]", "");
                    ContactBean bean = map.get(id);
                    // The first row of a contact sets its name, primary number and sort key; an
                    // empty display name falls back to the number.
                    if (bean == null) {
                        bean = new ContactBean();
                        bean.mContactId = id;
                        bean.mContactName = TextUtils.isEmpty(name) ? number : name;
                        bean.mContactPhoneNumber = number;
                        // The key passed on is never empty: it is the provider sort key or a name
                        // that is itself a non-empty name or number, so charAt(0) below has a
                        // character to read.
                        setSortKey(bean, TextUtils.isEmpty(sortKey) ? bean.mContactName : sortKey);
                        map.put(id, bean);
                    }
                    if (!bean.phoneNumList.contains(number)) {
                        bean.phoneNumList.add(number);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList<ContactBean> list = new ArrayList<>(map.values());
        // Contacts filed under "#" go last; everything else is ordered by sort key ignoring case,
        // e.g. "li si" before "Wang" before a "#" entry.
        Collections.sort(list, (a, b) -> {
            // "#" 排在最后
            boolean aOther = "#".equals(a.mFirstLetter);
            boolean bOther = "#".equals(b.mFirstLetter);
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            return a.mSortKey.compareToIgnoreCase(b.mSortKey);
        });
        return list;
    }

    /**
     * 索引字母和T9 come from the sort key's Latin letters. A Chinese device gives a pinyin sort
     * key ("ZHANG 张 SAN 三"); without one, names not starting with a Latin letter go under "#".
     */
    private void setSortKey(ContactBean bean, String sortKey) {
        bean.mSortKey = sortKey;
        char first = Character.toUpperCase(sortKey.charAt(0));
        bean.mFirstLetter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        boolean wordStart = true;
        // Each Latin letter adds its key digit, and any other character, such as a space or a
        // Chinese character, starts a new word. For "ZHANG 张 SAN 三" the full key is "94264726" and
        // the initials, the first digit of each word, are "97".
        for (char c : sortKey.toLowerCase().toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                char key = T9_KEYS.charAt(c - 'a');
                full.append(key);
                if (wordStart) {
                    initials.append(key);
                }
                wordStart = false;
            } else {
                wordStart = true;
            }
        }
        bean.mT9Key = full.toString();
        bean.mT9Initials = initials.toString();
    }

    public List<ContactBean> getSortedContactList() {
        return CONTACTLIST;
    }

    /**
     * 拨号盘搜索: the number contains the digits, or the name's keypad digits do.
     */
    public ArrayList<ContactBean> t9Search(String digits) {
        ArrayList<ContactBean> result = new ArrayList<>();
        for (ContactBean bean : CONTACTLIST) {
            // Matches on the full keypad key, on the initials, or on a number, where
            // ContactBean.numberContaining returning non-null counts as a hit. An empty digit
            // string is contained in every key, so it returns all contacts.
            if (bean.mT9Key.contains(digits) || bean.mT9Initials.contains(digits)
                    || bean.numberContaining(digits) != null) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * 关键字搜索: the name or a number contains the keyword.
     */
    public ArrayList<ContactBean> searchByKeyword(String key) {
        ArrayList<ContactBean> result = new ArrayList<>();
        // The name match ignores case on both sides, but the number match uses the keyword exactly
        // as given.
        String lower = key.toLowerCase();
        for (ContactBean bean : CONTACTLIST) {
            if (bean.mContactName.toLowerCase().contains(lower) || bean.numberContaining(key) != null) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * 新建联系人 in the phone's contacts app. The contacts page passes its search text here, so
     * text that is not a number is handed over as the name.
     */
    public void addNewContact(String number, String name) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        putNumberOrName(intent, number, name);
        startActivity(intent);
    }

    /**
     * 加入已有联系人 in the phone's contacts app.
     */
    public void addOldContact(String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        putNumberOrName(intent, number, "");
        startActivity(intent);
    }

    private void putNumberOrName(Intent intent, String number, String name) {
        // If filterNumber accepts the text, it goes over as the phone number and only an explicit
        // name is added. Otherwise the text becomes the name when none was given, e.g. "alice"
        // with an empty name gives NAME "alice" and no PHONE.
        if (PhoneUtil.filterNumber(number) != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        } else if (TextUtils.isEmpty(name)) {
            name = number;
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
    }

    private void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context needs a new task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 内置号码: deletes the contacts named name and writes one contact holding all the numbers
     * (comma separated), then reloads the contact list.
     */
    public void reInsertPhones(String name, String numbers) {
        // Runs as one provider batch: delete the raw contacts with this display name, insert a raw
        // contact with no account, then add a name row and one mobile-number row per entry.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[]{name})
                .build());
        // Index of the raw-contact insert inside ops; the data inserts use it as a back reference
        // to take the new raw contact's id.
        int rawIndex = ops.size();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        // Entries are trimmed and blanks skipped, e.g. "111, ,222" adds two phone rows.
        for (String number : numbers.split(",")) {
            number = number.trim();
            if (number.isEmpty()) {
                continue;
            }
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        try {
            // A failed batch is only printed, and the reload below still runs.
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        loadContactData();
    }

    /**
     * 默认头像背景, cycling through a few colours by list position.
     */
    public int getDefaultHeadColor(int position) {
        // Math.abs lets negative positions pick a colour as well; e.g. position 5 with four
        // colours gives index 1.
        return HEAD_COLORS[Math.abs(position) % HEAD_COLORS.length];
    }
}
