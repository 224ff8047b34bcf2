/*
 * Seeds device contacts and call records with addContact and addCall, starts MainActivity and
 * triggers loading through the ContactManager and CallLogManager singletons. It then checks what
 * the contacts page, contact detail, call log and call-log detail show. Lists are read through
 * visibleTexts and through adapter items. Taps arrive as performClick, performItemClick and raw
 * touch events. Screens the app starts are only recorded, so each detail screen is run from its
 * recorded intent with start. The last test builds a CallLogData directly to check its day labels
 * without any screen.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.ui.activity.CallLogDetailActivity;
import com.prirenia.fivephone.ui.activity.ContactDetailActivity;
import com.prirenia.fivephone.ui.activity.DialWaitActivity;
import com.prirenia.fivephone.ui.activity.MainActivity;
import com.prirenia.fivephone.ui.fragment.ContactPageFragment;
import com.prirenia.fivephone.ui.fragment.DialFragment;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Jobs 8 (contacts page) and 9 (call-log detail), and the call log's grouping by day. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void contactsPageListsSearchesAndOpensDetail() {
        registerDevice();
        grantPermissions();
        // Numbers come from each name's first char code: 'A' is 65, so Amy gets 1000 + 65 = 1065
        // and the number 13700001065, as asserted below; Zoe gets 13700001090.
        for (String name : new String[]{"Zoe", "Amy", "Bob", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jim"}) {
            addContact(name, "1370000" + (1000 + name.charAt(0)));
        }
        // One contact with three numbers, used below for search, the detail list and the number
        // that cannot be dialled.
        addContact("Li Si", "13800138000", "02112345678", "075512345678");
        Activity main = start(MainActivity.class, null);
        // Loading is triggered after MainActivity is up; the wait below passes once all 12
        // contacts are listed.
        ContactManager.getInstance(app).loadContactData();
        main.findViewById(R.id.tv_contact).performClick();
        ListView list = main.findViewById(R.id.lv_contact);
        assertTrue(idleUntil(() -> list.getCount() == 12));
        assertEquals(List.of("A", "A", "Amy", "13700001065", "B", "B", "Bob"), visibleTexts(list).subList(0, 7));
        StringBuilder order = new StringBuilder();
        // Reading adapter items gives one first letter per contact, with Li Si's L between J and
        // Z.
        for (int i = 0; i < list.getCount(); i++) order.append(((ContactBean) list.getItemAtPosition(i)).mContactName.charAt(0));
        assertEquals("ABCDEFGHIJLZ", order.toString());

        // the letter bar jumps the list to Z
        View alpha = main.findViewById(R.id.alpha);
        // y at 26.5/28 of the bar's height is the middle of the 27th of 28 equal bands, which must
        // select Z, scroll the list past its start and show Zoe.
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, alpha.getHeight() * 26.5f / 28, 0));
        idleFor(100);
        assertEquals("Z", ((TextView) main.findViewById(R.id.tv_alpha)).getText().toString());
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(visibleTexts(list).contains("Zoe"));
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, alpha.getHeight() * 24.5f / 28, 0));
        assertEquals("Z", ((TextView) main.findViewById(R.id.tv_alpha)).getText().toString()); // no X: stays

        // keyword search shows the matching number; no match offers to add the keyword as a contact
        EditText search = main.findViewById(R.id.et_search);
        // "0755" appears only in Li Si's third number, so one contact remains, listed with that
        // number.
        search.setText("0755");
        assertTrue(idleUntil(() -> list.getCount() == 1));
        assertEquals(List.of("L", "Li Si", "075512345678"), visibleTexts(list).subList(0, 3));
        search.setText("Nobody");
        assertTrue(idleUntil(() -> list.getCount() == 0));
        // The add row belongs to the page two levels above the search field, not to the list.
        View page = (View) search.getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_item).getVisibility());
        // With no match, the add button records an insert intent carrying the search text as the
        // name.
        page.findViewById(R.id.add_new_contact).performClick();
        Intent add = nextStarted();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("Nobody", add.getStringExtra(ContactsContract.Intents.Insert.NAME));

        // a contact opens its detail: its numbers, tap to call, SMS invite
        search.setText("Li");
        assertTrue(idleUntil(() -> list.getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Saved before the detail screen starts, so the SMS invite below carries this text.
        SpUtil.putString(app, "invite_msg", "Join me");
        Activity screen = start(ContactDetailActivity.class, detail);
        ListView numbers = screen.findViewById(R.id.listview);
        List<String> shown = visibleTexts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Li Si", "13800138000", "02112345678", "075512345678")));
        // Row 1 is 02112345678, which records DialWaitActivity with that number as callNum.
        numbers.getChildAt(1).findViewById(R.id.rlyt_item).performClick();
        Intent call = nextStarted();
        assertEquals(DialWaitActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("02112345678", call.getStringExtra("callNum"));
        // Row 2, 075512345678, starts nothing and only shows the bad-format toast.
        numbers.getChildAt(2).findViewById(R.id.rlyt_item).performClick();
        assertNull(nextStarted());
        assertEquals("号码格式不正确，无法拨打", ShadowToast.getTextOfLatestToast());
        // Row 0's message icon records an smsto: intent whose sms_body is the saved invite.
        numbers.getChildAt(0).findViewById(R.id.iv_msg).performClick();
        Intent sms = nextStarted();
        assertEquals("smsto:13800138000", sms.getDataString());
        assertEquals("Join me", sms.getStringExtra("sms_body"));
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);   // the row itself, as a keypad's select
        assertEquals("13800138000", nextStarted().getStringExtra("callNum"));

        // the page's view is rebuilt (detached and attached again) and still lists the contacts
        FragmentManager pages = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialFragment).findFirst().get().getChildFragmentManager();
        Fragment contacts = pages.getFragments().stream().filter(f -> f instanceof ContactPageFragment).findFirst().get();
        // commitNow applies each transaction at once, so the count read next comes from the
        // rebuilt view.
        pages.beginTransaction().detach(contacts).commitNow();
        pages.beginTransaction().attach(contacts).commitNow();
        assertEquals(12, ((ListView) contacts.getView().findViewById(R.id.lv_contact)).getCount());
    }

    @Test
    public void callLogDetailShowsRecordsAndNumbers() {
        registerDevice();
        grantPermissions();
        addContact("Li Si", "13800138000", "075512345678");
        // The second call is stored with a +86 prefix and the third one day earlier; the log must
        // still show a single Li Si entry.
        long now = todayAt10();
        addCall("13800138000", now, CallLog.Calls.INCOMING_TYPE, 75);
        addCall("+8613800138000", now - 3600_000, CallLog.Calls.OUTGOING_TYPE, 20);
        addCall("13800138000", now - DAY, CallLog.Calls.MISSED_TYPE, 0);
        Activity main = start(MainActivity.class, null);
        ContactManager.getInstance(app).loadContactData();
        // Both loads are triggered after the screen exists; the wait passes only once the entry
        // carries the contact's name.
        CallLogManager.getInstance(app).getCallLog();
        ListView log = main.findViewById(R.id.lv_calllog);
        assertTrue(idleUntil(() -> log.getCount() == 1 && "Li Si".equals(((CallLogData) log.getItemAtPosition(0)).getName())));
        log.performItemClick(log.getChildAt(0), 0, 0);
        Intent it = nextStarted();
        assertEquals(CallLogDetailActivity.class.getName(), it.getComponent().getClassName());
        Activity page = start(CallLogDetailActivity.class, it);
        List<String> texts = visibleTexts(page.findViewById(R.id.fl_calllog_detail));
        // Records run newest first under day labels: 75 seconds shows as 1分15秒, and the call
        // 3,600,000 ms before 10:00 shows as 09:00.
        assertEquals(List.of("今天", "10:00", "呼入", "1分15秒", "09:00", "呼出", "20秒", "昨天", "10:00", "未接", "0秒"), texts);
        List<String> top = visibleTexts(page.getWindow().getDecorView());
        assertTrue(top.toString(), top.containsAll(List.of("Li Si", "13800138000", "075512345678")));
    }

    @Test
    public void callLogDataShowsTheDayOnlyOnTheFirstRecordOfADay() {
        long now = todayAt10();
        // Records 1 and 2 fall today and 3 and 4 yesterday, each pair 1000 ms apart, so only the
        // first record of each day gets a label.
        CallLogData data = new CallLogData(1, "", "13800138000", now, CallLog.Calls.OUTGOING_TYPE, "13800138000");
        data.addRecord(1, CallLog.Calls.OUTGOING_TYPE, now, 5);
        data.addRecord(2, CallLog.Calls.INCOMING_TYPE, now - 1000, 5);
        data.addRecord(3, CallLog.Calls.MISSED_TYPE, now - DAY, 0);
        data.addRecord(4, CallLog.Calls.MISSED_TYPE, now - DAY - 1000, 0);
        StringBuilder days = new StringBuilder();
        for (CallLogData.Record r : data.getRecordList()) days.append('[').append(r.day).append(']');
        assertEquals("[今天][][昨天][]", days.toString());
    }

    /** A contact as the device's contacts provider holds it: a raw contact, its name row, its phone rows. */

    private static long todayAt10() {
        // Only hour and minute are set, so seconds and milliseconds stay those of the current
        // moment; subtracting 1000 or 3,600,000 still leaves the same day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

}
