/*
 * Keeps one shared instance that reads the device call log on a background thread. It merges each
 * number's rows into one CallLogData, keyed by a normalised form of the number, and takes names
 * from the already loaded contact list. When done it posts a string event over EventBus. insert
 * writes a row through the call-log provider and starts the same reload. The list reference is
 * swapped whole, so a reader keeps either the old or the new snapshot.
 */
package com.prirenia.fivephone.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.bean.ContactBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通话记录: reads the phone's call log grouped per number, and writes dialled calls into it.
 */
public class CallLogManager {
    private static final String TAG = "CallLogManager";

    private static CallLogManager instance;
    private Context mContext;
    /**
     * volatile, so the UI thread sees the list the background thread assigns; it starts empty, so
     * getCallLogData does not return null before the first load.
     */
    private volatile List<CallLogData> mCallLogList = new ArrayList<>();

    private CallLogManager() {
    }

    public static synchronized CallLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogManager();
        }
        // Each call replaces the stored context, so later resolver calls use whichever context
        // asked last.
        instance.mContext = context;
        return instance;
    }

    /**
     * 后台读取通话记录, newest first, then posts "load_calllog_finish". Runs on the same background
     * thread as the contact load, so names come from contacts loaded before it.
     */
    public void getCallLog() {
        final ContentResolver resolver = mContext.getContentResolver();
        ThreadUtil.runOnBgThread(() -> {
            mCallLogList = readCallLog(resolver);
            LogUtil.i(TAG, "通话记录加载完成: " + mCallLogList.size());
            EventBus.getDefault().post("load_calllog_finish");
        });
    }

    private List<CallLogData> readCallLog(ContentResolver resolver) {
        // 号码 -> 联系人名
        HashMap<String, String> names = new HashMap<>();
        for (ContactBean bean : ContactManager.getInstance(mContext).getSortedContactList()) {
            for (String number : bean.phoneNumList) {
                // When two contacts share a number, the later one in sorted order overwrites the
                // name.
                names.put(groupKey(number), bean.mContactName);
            }
        }

        // Rows arrive newest first and LinkedHashMap keeps first-insertion order, so groups come
        // out ordered by their latest call.
        LinkedHashMap<String, CallLogData> map = new LinkedHashMap<>();
        String[] projection = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION};
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, null, null,
                CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String number = cursor.getString(1);
                    String name = cursor.getString(2);
                    long date = cursor.getLong(3);
                    int type = cursor.getInt(4);
                    long duration = cursor.getLong(5);
                    // Rows without a number are dropped rather than grouped together.
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    String filter = groupKey(number);
                    CallLogData data = map.get(filter);
                    // The first row seen for a key is the group's newest call; its id, date, type
                    // and raw number form the group header, and a contact name replaces the cached
                    // name only here.
                    if (data == null) {
                        if (names.containsKey(filter)) {
                            name = names.get(filter);
                        }
                        data = new CallLogData(id, name, number, date, type, filter);
                        map.put(filter, data);
                    }
                    // Every row, including the one that created the group, is added as a record.
                    data.addRecord(id, type, date, duration);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(map.values());
    }

    /** 同一号码的不同写法 (+86, 分隔符...) 归为一组: the filtered number, or the number itself */
    private static String groupKey(String number) {
        String filter = PhoneUtil.filterNumber(number);
        // If filterNumber returns null, the raw string is the key, so such a number groups only
        // with identically written rows.
        return filter == null ? number : filter;
    }

    public List<CallLogData> getCallLogData() {
        return mCallLogList;
    }

    /**
     * 写入通话记录, then reloads the list.
     *
     * @param date  call start, ms
     * @param isNew CallLog.Calls.NEW ("1": not yet seen)
     * @param type  CallLog.Calls.TYPE, e.g. OUTGOING_TYPE
     */
    public void insert(String number, String name, long date, String isNew, String type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        // The row is written with zero duration.
        values.put(CallLog.Calls.DURATION, 0);
        values.put(CallLog.Calls.NEW, isNew);
        values.put(CallLog.Calls.TYPE, type);
        mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        // The reload is asynchronous: the new row shows up in getCallLogData only after
        // "load_calllog_finish" is posted.
        getCallLog();
    }
}
