/*
 * Checks number location end to end under Robolectric. A first start unpacks the bundled data into
 * orm.db, and the areas then show in the call log and contact detail screens. LocatHelper answers
 * area and area-code queries for mobiles and landlines, and SQLiteHelperOrm rebuilds old tables
 * when a version-1 file is opened. Each test that uses LocatHelper first resets its singletons
 * through firstStart, so the load runs again as on a fresh install.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.prirenia.fivephone.bean.AreaData;
import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.bean.LocatData;
import com.prirenia.fivephone.db.AreaDao;
import com.prirenia.fivephone.db.LocatDao;
import com.prirenia.fivephone.db.SQLiteHelperOrm;
import com.prirenia.fivephone.ui.activity.ContactDetailActivity;
import com.prirenia.fivephone.ui.activity.MainActivity;
import com.prirenia.fivephone.ui.activity.SplashActivity;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.LocatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/** Job 20 (number location) and the rules under it: LocatHelper's queries, the ORM database's upgrade. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartUnpacksTheDataAndAreasShowInCallLogAndContactDetail() throws Exception {
        startServer();
        registerDevice();
        grantPermissions();
        addContact("Li Si", "13501001234", "02112345678");
        addCall("13510001234", System.currentTimeMillis(), CallLog.Calls.INCOMING_TYPE, 0);
        LocatHelper locat = firstStart();
        start(SplashActivity.class, null);
        // the first commit's loader sleeps 5 s after unpacking before it caches the areas
        assertTrue(idleUntil(() -> locat.isCacheCallLog && locat.isCacheContact));
        assertTrue(new File(app.getFilesDir(), "orm.db").exists());
        // 47 and 12 are the row counts the unpacked data gives the locat and area tables.
        assertEquals(47, new LocatDao(app).count());
        assertEquals(12, new AreaDao(app).count());

        Activity main = start(MainActivity.class, null);
        ListView log = main.findViewById(R.id.lv_calllog);
        // Row 0 is the only call added above, so its texts must carry the area of 13510001234.
        List<String> row = visibleTexts(log.getAdapter().getView(0, null, log));
        assertTrue(row.toString(), row.contains("深圳"));
        Intent it = new Intent(app, ContactDetailActivity.class).putExtra("data", ContactManager.CONTACTLIST.get(0));
        List<String> detail = visibleTexts(start(ContactDetailActivity.class, it).findViewById(R.id.listview));
        // The detail list pairs each number with its area in order: the mobile first, then the
        // landline.
        assertEquals(List.of("13501001234", "北京", "02112345678", "上海"), detail);
    }

    @Test
    public void queriesAreasAndAreaCodesFromTheBundledData() throws Exception {
        registerDevice();
        addCall("13510001234", System.currentTimeMillis(), CallLog.Calls.INCOMING_TYPE, 0);
        LocatHelper locat = firstStart();
        List<CallLogData> calls = CallLogManager.getInstance(app).getCallLogData();
        CallLogManager.getInstance(app).getCallLog();
        locat.init();
        // Waits for both LocatHelper's load and for getCallLog to replace the call list. The
        // reference comparison works because calls still holds the list from before the reload, so
        // cacheCallLog below sees the added call.
        assertTrue(idleUntil(() -> locat.loaded && CallLogManager.getInstance(app).getCallLogData() != calls));
        locat.cacheCallLog(); // what init does itself 5 s later

        assertEquals("深圳", locat.getArea("13510001234"));
        assertEquals("0755", locat.queryCodeForMobile("13510001234"));
        // a mobile not cached yet is looked up in the background: blank first, the area after
        assertEquals(" ", locat.getArea("13501009999"));
        // The same number is asked again until the background lookup has filled it in.
        assertTrue(idleUntil(() -> "北京".equals(locat.getArea("13501009999"))));
        // landlines by area code, two or three digits
        assertEquals("上海", locat.getArea("02112345678"));
        assertEquals("杭州", locat.getArea("057188886666"));
        // unknown numbers
        assertEquals("", locat.queryCodeForMobile("13999999999"));
        assertEquals(" ", locat.getArea("13999999999"));
        // An unknown mobile stays a blank: after 200 ms of idling the lookup has still found
        // nothing.
        idleFor(200);
        assertEquals(" ", locat.getArea("13999999999"));
        // An unknown area code and a too-short number answer an empty string, not the blank that
        // mobiles get.
        assertEquals("", locat.getArea("09991234567"));
        assertEquals("", locat.getArea("12345"));
    }

    @Test
    public void upgradeDropsAndRebuildsTheTables() throws Exception {
        SQLiteHelperOrm helper = new SQLiteHelperOrm(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The old state is a leftover locat row and an area table with other columns, marked
        // version 1. The next helper therefore opens an older file and upgrades it, and the zero
        // counts below show that both tables were dropped and made again.
        db.execSQL("INSERT INTO locat (mobile, areanum, type) VALUES ('1350100', '1', 'x')");
        db.execSQL("DROP TABLE area");
        db.execSQL("CREATE TABLE area (id INTEGER, name TEXT)");
        db.execSQL("INSERT INTO area VALUES (1, 'old')");
        db.setVersion(1);   // a file from the app's first version, opened by this one
        db.close();
        helper = new SQLiteHelperOrm(app);

        assertEquals(0, helper.getDao(LocatData.class).countOf());
        Dao<AreaData, Integer> areas = helper.getDao(AreaData.class);
        assertEquals(0, areas.countOf());
        AreaData area = new AreaData();
        // Creating a row and querying it by areanum shows the rebuilt area table has today's
        // columns, not the old (id, name).
        area.id = 1;
        area.areanum = 10;
        area.areaname = "北京";
        areas.create(area);
        assertEquals("北京", areas.queryForEq("areanum", 10).get(0).areaname);
    }

    /** LocatHelper and the ORM helper are one per process; a first start begins with new ones (and an empty database). */
    private LocatHelper firstStart() throws Exception {
        // The ORM helper held by OpenHelperManager is cleared, so the next lookup builds a new
        // one.
        OpenHelperManager.setHelper(null);
        Constructor<LocatHelper> c = LocatHelper.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field holder = Class.forName(LocatHelper.class.getName() + "$InstanceHolder").getDeclaredField("INSTANCE");
        holder.setAccessible(true);
        // The holder's INSTANCE gets a new LocatHelper made through the private constructor, and
        // the static instance field is cleared, so neither keeps state from an earlier test.
        holder.set(null, c.newInstance());
        Field instance = LocatHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return LocatHelper.getInstance(app);
    }


}
