/*
 * Covers the launch path from SplashActivity and the MainActivity screen. It checks what launch
 * saves in SpUtil and writes to the device contacts, and which screen follows when permissions are
 * granted or denied. It also checks how MainActivity shows its tabs, notice, update dialog and
 * folding keypad. setUp prepares every test and empties ContactManager's static list; tearDown
 * destroys any main screen startMain built. opened() caches the first started intent so polling
 * and later assertions share it. builtInOnDevice, hasBuiltIn and callLogLoaded read the device and
 * the managers to show that launch finished its work.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.viewpager.widget.ViewPager;

import com.prirenia.fivephone.ui.activity.GuideActivity;
import com.prirenia.fivephone.ui.activity.MainActivity;
import com.prirenia.fivephone.ui.activity.NoticeActivity;
import com.prirenia.fivephone.ui.activity.SplashActivity;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 1 (launch) and 6 (main screen). */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent opened;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        enableClicks();
        startServer();
        registerDevice();
        // The contact list is static, so it is emptied to stop one test's contacts leaking into
        // the next.
        ContactManager.CONTACTLIST = new ArrayList<>();
    }

    /** Its dial page stays subscribed to EventBus until destroyed. */
    @After
    public void tearDown() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    private MainActivity startMain() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        return mainScreen.get();
    }

    @Test
    public void launchFetchesConfigLoadsDeviceDataAndOpensGuide() {
        grantPermissions();
        addCall("13911112222", System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the next screen, the built-in contact, the saved ad data and the loaded call
        // record together, so every assertion below sees finished work.
        idleUntil(() -> opened() != null && hasBuiltIn() && !SpUtil.getString(app, "ad_data").isEmpty() && callLogLoaded());
        assertEquals(GuideActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(SpUtil.getString(app, "meal").contains("100币"));
        assertEquals("4000000001", SpUtil.getString(app, "service_phone"));
        assertTrue(SpUtil.getString(app, "ad_data").contains("\"001\""));
        assertEquals("4000000001,4000000002", SpUtil.getString(app, "insert_phone_string"));
        assertFalse(SpUtil.getString(app, "notice").isEmpty());
        // The two numbers saved in insert_phone_string must also be written to the device under
        // the built-in contact name.
        assertEquals(Arrays.asList("4000000001", "4000000002"), builtInOnDevice());
        assertTrue(hasBuiltIn());
        assertTrue(callLogLoaded());
    }

    @Test
    public void deniedPermissionsStillOpenMainAfterGuideButLoadNothing() {
        // With has_guide set, launch goes to MainActivity once permissions are answered.
        SpUtil.putBoolean(app, "has_guide", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // AndPermission's screen first checks for a rationale, then opens itself again to ask
        PermissionActivity p = null;
        // Builds at most two PermissionActivity screens from recorded intents, stopping once one
        // has issued a permission request.
        for (int i = 0; i < 2 && (p == null || shadowOf(p).getLastRequestedPermission() == null); i++) {
            Intent ask = nextStarted();
            assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
            p = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        }
        ShadowActivity.PermissionsRequest req = shadowOf(p).getLastRequestedPermission();
        nextStarted(); // the platform's permission dialog
        // Every requested permission is denied, one result per requested name.
        int[] denied = new int[req.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        p.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        // Waiting on meal shows that the config was still fetched without contacts access, while
        // insert_phone_string stays empty and nothing is written to contacts.
        idleUntil(() -> opened() != null && !SpUtil.getString(app, "meal").isEmpty());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("获取通讯录权限失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.getString(app, "insert_phone_string"));
        assertEquals(0, builtInOnDevice().size());
    }

    @Test
    public void mainHasFourTabsFoldsKeypadShowsNoticeAndUpdate() {
        grantPermissions();
        SpUtil.putString(app, "notice", "今晚系统维护");
        SpUtil.putBoolean(app, "has_new_version", true);
        SpUtil.putString(app, "update_tips", "修复已知问题");
        // update_flag "0" gives a dialog with a cancel button; the last test uses "y" and gets
        // only the confirm button.
        SpUtil.putString(app, "update_flag", "0");
        MainActivity main = startMain();
        Intent notice = nextStarted();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        // The notice screen is run from its recorded intent and must show the saved notice text.
        assertTrue(visibleTexts(start(NoticeActivity.class, notice).getWindow().getDecorView()).contains("今晚系统维护"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(Arrays.asList("修复已知问题", "取消", "确定"), visibleTexts(update.getWindow().getDecorView()));
        // Confirming closes the dialog, and with no store app to open, a toast says so.
        update.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(update.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有安装应用市场"));

        ViewGroup bar = main.findViewById(R.id.bbl);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) tabs.addAll(visibleTexts(bar.getChildAt(i)));
        assertEquals(Arrays.asList("拨号", "充值", "福利", "我的"), tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        View keypad = main.findViewById(R.id.dialpad);
        // Visiting tabs 1, 2, 3 and back to 0 moves the pager each time and leaves the keypad
        // shown.
        for (int tab : new int[]{1, 2, 3, 0}) {
            bar.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Tapping the already selected dial tab toggles the keypad; idleFor(400) lets each slide
        // finish before the check.
        bar.getChildAt(0).performClick();
        idleFor(400);
        assertEquals(View.GONE, keypad.getVisibility());
        bar.getChildAt(0).performClick();
        idleFor(400);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        assertEquals(0, pager.getCurrentItem());

        // scrolling the list folds the keypad once: moves while it slides away don't start it again
        View calls = main.findViewById(R.id.lv_calllog);
        // A down at y 5 then a move to y 30 ten milliseconds later scrolls the list; the keypad
        // must keep the animation object the down started.
        calls.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Animation fold = keypad.getAnimation();
        calls.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 30, 0));
        assertSame(fold, keypad.getAnimation());
        idleFor(400);
        assertEquals(View.GONE, keypad.getVisibility());
    }

    @Test
    public void forcedUpdateHasNoCancelAndNoNoticeWithoutOne() {
        grantPermissions();
        SpUtil.putBoolean(app, "has_new_version", true);
        SpUtil.putString(app, "update_tips", "必须更新");
        SpUtil.putString(app, "update_flag", "y");
        startMain();
        // No notice was saved in this test, so no NoticeActivity is recorded.
        assertNull(nextStarted());
        assertEquals(Arrays.asList("必须更新", "确定"), visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private Intent opened() {
        // Keeps the first intent returned, so repeated calls while polling and the assertions
        // afterwards see the same one.
        return opened != null ? opened : (opened = nextStarted());
    }

    private List<String> builtInOnDevice() {
        List<String> numbers = new ArrayList<>();
        // Reads the device phone rows whose display name is the built-in contact's name.
        try (Cursor c = app.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                Phone.DISPLAY_NAME + "=?", new String[]{"五号电话客服"}, null)) {
            while (c.moveToNext()) numbers.add(c.getString(0));
        }
        return numbers;
    }

    private boolean callLogLoaded() {
        return CallLogManager.getInstance(app).getCallLogData().stream().anyMatch(d -> d.getFilterPhone().equals("13911112222"));
    }

    private boolean hasBuiltIn() {
        // The built-in contact counts only once it is listed with both of its numbers.
        return ContactManager.getInstance(app).getSortedContactList().stream()
                .anyMatch(b -> b.mContactName.equals("五号电话客服") && b.phoneNumList.size() == 2);
    }
}
