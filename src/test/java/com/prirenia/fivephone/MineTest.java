/*
 * Drives the mine tab of MainActivity and SettingActivity under Robolectric against the local test
 * server, with a logged-in account made in setUp. Tests click rows and buttons and read the
 * activity started through opened, which also keeps the whole intent in last for checking extras.
 * A logged-out user is checked to be routed to login from every entry but one. The settings test
 * follows each switch into preferences and, for the number switch, into the display value the
 * server stored, including a refused and an unsent change.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;

import android.app.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.fivephone.net.ConfigManager;
import com.prirenia.fivephone.ui.activity.*;
import com.prirenia.fivephone.ui.fragment.MineFragment;
import com.prirenia.fivephone.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;

/** Jobs 13 (mine tab) and 15 (settings). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Account id from loggedInAccount, used as uid in direct posts to the server.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        enableClicks();
        startServer();
        registerDevice();
        grantPermissions();
        phone = loggedInAccount("pw1234");
    }

    /** MainActivity with the mine tab picked; answers the tab's page. */
    private View mineTab() {
        // The fourth child of the bottom bar bbl picks the mine tab, and the 100 ms idle lets the
        // fragment come up before it is looked for.
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(3).performClick();
        idleFor(100);
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    private android.content.Intent last;

    /**
     * Clicks v and answers the short class name of the started activity with the ui.activity
     * prefix removed, so .ui.activity.LoginActivity becomes LoginActivity. If the click starts
     * nothing, nextStarted gives null and the getComponent call throws.
     */
    private String opened(View v) {
        v.performClick();
        last = nextStarted();
        return last.getComponent().getShortClassName().replace(".ui.activity.", "");
    }

    @Test
    public void mineTabHeaderMenuAndLogout() throws Exception {
        // The nickname is set on the server and the config fetched first, so the header can show
        // the nickname and copy_right is stored before the tab is read.
        post("set_nickname", "uid", phone, "pwd", MD5Utils.encode("pw1234"), "nickname", "小五", "wechat", "");
        ConfigManager.getInstance(app, null).getConfig();
        View page = mineTab();
        assertTrue(idleUntil(() -> visibleTexts(page).containsAll(List.of(phone, "小五", "我的话费", "申请注销", "退出登录"))
                && !SpUtil.getString(app, "copy_right").isEmpty()));
        RecyclerView recy = page.findViewById(R.id.recy);
        // Listed in adapter order from position 1, since position 0 is not a menu row; entry i is
        // clicked at i + 1, and entry 4 carries the help page url.
        String[] rows = {"BalanceActivity", "RechargeActivity", "ChangePwdActivity", "SettingActivity",
                "WebViewActivity", "AboutUsActivity", "RequestCancelActivity"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], opened(recy.findViewHolderForAdapterPosition(i + 1).itemView));
            if (i == 4) assertEquals("http://localhost:8090/page/help", last.getStringExtra("url"));
        }
        assertEquals("QrCodeActivity", opened(page.findViewById(R.id.ic_code)));
        assertEquals("SelfInfoActivity", opened(page.findViewById(R.id.rl_item)));

        Activity balance = start(BalanceActivity.class, null);
        assertTrue(idleUntil(() -> visibleTexts(balance.getWindow().getDecorView()).containsAll(List.of("账户余额", "0.00元"))));
        assertTrue(visibleTexts(start(AboutUsActivity.class, null).getWindow().getDecorView())
                .containsAll(List.of("© 五号电话（服务端替身）", "客服QQ：10000", "客服电话：4000000001")));

        page.findViewById(R.id.tv_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出登录？", ((TextView) confirm.findViewById(R.id.tv_dialog_msg)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_ok).performClick();
        // Logout clears the saved password but keeps user_id.
        assertEquals("", SpUtil.getString(app, "user_account_pwd"));
        assertEquals(phone, SpUtil.getString(app, "user_id"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        SpUtil.putString(app, "user_account_pwd", "");
        View page = mineTab();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(page).contains("点击登录"));
        RecyclerView recy = page.findViewById(R.id.recy);
        // Position 6 is left out here because it opens AboutUsActivity even when logged out.
        for (int row : new int[]{1, 2, 3, 4, 5, 7}) {
            assertEquals("LoginActivity", opened(recy.findViewHolderForAdapterPosition(row).itemView));
        }
        assertEquals("about us needs no login", "AboutUsActivity", opened(recy.findViewHolderForAdapterPosition(6).itemView));
        for (int id : new int[]{R.id.ic_code, R.id.rl_item, R.id.tv_btn}) {
            assertEquals("LoginActivity", opened(page.findViewById(id)));
        }
    }

    /**
     * Logs in directly and pulls the one-digit display field out of the JSON reply with a regex;
     * this is how the test reads what the number switch saved on the server.
     */
    private String display() throws Exception {
        String login = post("user_login", "uid", phone, "pwd", MD5Utils.encode("pw1234"));
        return login.replaceAll(".*\"display\":\"(\\d)\".*", "$1");
    }

    @Test
    public void settingsSwitches() throws Exception {
        Activity a = start(SettingActivity.class, null);
        Switch tone = a.findViewById(R.id.switch_btn0), number = a.findViewById(R.id.switch_btn1), record = a.findViewById(R.id.switch_btn2);
        // The tone and record switches only write preferences and are checked at once; the number
        // switch goes through the server, so its toast is waited for.
        tone.performClick();
        record.performClick();
        assertTrue(SpUtil.getBoolean(app, "key_sound_open") && SpUtil.getBoolean(app, "call_record_visible"));
        number.performClick();
        assertTrue(idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(SpUtil.getBoolean(app, "incall_visible"));
        number.performClick();
        assertTrue(idleUntil(() -> !SpUtil.getBoolean(app, "incall_visible")));
        // Switched on and then off again, the server's display value is back to 0.
        assertEquals("0", display());

        // A wrong saved password makes the server refuse, and the switch must stay off both
        // locally and on the server.
        SpUtil.putString(app, "user_account_pwd", MD5Utils.encode("wrong"));
        number.performClick();
        assertTrue(idleUntil(() -> "账号或密码错误，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("a refused switch is not saved", SpUtil.getBoolean(app, "incall_visible"));
        assertFalse("and is turned back", number.isChecked());
        assertEquals("0", display());

        SpUtil.putString(app, "user_account_pwd", MD5Utils.encode("pw1234"));
        int toasts = ShadowToast.shownToastCount();
        // A base on a free port with nothing listening makes the request fail to connect, which
        // gives the error toast.
        withBase("http://localhost:" + freePort() + "/", () -> {
            number.performClick();
            return idleUntil(() -> "出错了，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse("an unsent switch is turned back", number.isChecked());
        assertFalse(SpUtil.getBoolean(app, "incall_visible"));
        idleFor(500);
        // Exactly one new toast, the error's: turning the switch back must not send another
        // request.
        assertEquals("the turn back sends nothing", toasts + 1, ShadowToast.shownToastCount());
    }
}
