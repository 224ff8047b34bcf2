/*
 * Covers the recharge screen, the WeChat pay result screen and the welfare tab under Robolectric.
 * setUp logs an account in and loads the ad data, so the banners have content. pull sends a drag
 * of touch events to a pull-to-refresh layout, which both screens use to fetch fresh lists.
 * wechatAnswers builds the intent WXPayEntryActivity receives with a pay answer.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.fivephone.net.ConfigManager;
import com.prirenia.fivephone.ui.activity.*;
import com.prirenia.fivephone.ui.fragment.FoundFragment;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

/** Jobs 11 (recharge, WeChat pay result page) and 12 (welfare tab). */
@RunWith(RobolectricTestRunner.class)
public class PayAndWelfareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        enableClicks();
        startServer();
        loggedInAccount("pw1234");
        ConfigManager.getInstance(app).getAdConfig();
        // Waits until ad_data is stored, so the banner counts asserted later see the ads.
        idleUntil(() -> !SpUtil.getString(app, "ad_data").isEmpty());
    }

    /** A finger drags the pull-to-refresh layout down and lets go. */
    static void pull(View refresh) {
        long t = SystemClock.uptimeMillis();
        // Five points with x fixed at 50, 20 ms apart: a down at y 5, moves to 60, 200 and 400,
        // then the up at 400.
        float[] ys = {5, 60, 200, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares downTime t, so they form one gesture.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
        }
    }

    @Test
    public void rechargeRefreshPickAndPay() {
        // An empty saved meal list makes the screen open with only its header until a refresh
        // brings the goods.
        SpUtil.putString(app, "meal", "");
        Activity a = start(RechargeActivity.class, null);
        RecyclerView recy = a.findViewById(R.id.recy);
        assertEquals("only the header before the goods come", 1, recy.getAdapter().getItemCount());
        assertEquals("banner 014 has its two ads", 2, ((ViewGroup) a.findViewById(R.id.banner)).getChildCount());
        pull(a.findViewById(R.id.refresh));
        // Four items are the header plus the three goods.
        assertTrue(idleUntil(() -> recy.getAdapter().getItemCount() == 4));
        idleFor(100);
        assertTrue(visibleTexts(recy).containsAll(List.of("100币", "¥7.00", "300币 送30币", "¥20.00")));
        // Position 2 is the second goods; picking it opens the pay type dialog read below.
        recy.findViewHolderForAdapterPosition(2).itemView.performClick();
        idleFor(100);
        assertTrue(recy.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_goods).isSelected());

        Dialog payType = ShadowDialog.getLatestDialog();
        payType.findViewById(R.id.rl_wx).performClick();
        payType.findViewById(R.id.ok).performClick();
        // The pay request is answered asynchronously, and once a start is queued, the result
        // screen is built from that intent.
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity wx = start(WXPayEntryActivity.class, nextStarted());
        assertEquals("未安装微信客户端", ((TextView) wx.findViewById(R.id.tv_pay_message)).getText().toString());

        payType.findViewById(R.id.rl_zfb).performClick();
        payType.findViewById(R.id.ok).performClick();
        java.util.function.BooleanSupplier unpaid = () -> "支付失败".equals(ShadowToast.getTextOfLatestToast());
        // Waits twice, as the answer can take longer than one wait allows.
        assertTrue("Alipay's answer is shown", idleUntil(unpaid) || idleUntil(unpaid));

        // an older, longer list with its last goods picked; a refresh brings today's three, and a pick works
        String meal = SpUtil.getString(app, "meal");
        // A fourth goods is spliced in before the closing bracket of the saved list, so the screen
        // opens with five items and position 4 is that extra goods.
        SpUtil.putString(app, "meal", meal.substring(0, meal.length() - 1) + ",{\"goodsid\":\"13\",\"name\":\"年卡\",\"price\":\"30000\"}]");
        Activity b = start(RechargeActivity.class, null);
        RecyclerView goods = b.findViewById(R.id.recy);
        // Position 4 is scrolled into view so it has a holder to click, then the list goes back to
        // the top before the drag.
        goods.scrollToPosition(4);
        idleFor(100);
        goods.findViewHolderForAdapterPosition(4).itemView.performClick();
        goods.scrollToPosition(0);
        idleFor(100);
        pull(b.findViewById(R.id.refresh));
        assertTrue(idleUntil(() -> goods.getAdapter().getItemCount() == 4));
        idleFor(100);
        // After the refresh only three goods remain, below the earlier pick at position 4, and a
        // pick at position 1 must still select.
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleFor(100);
        assertTrue(goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_goods).isSelected());
    }

    /** WeChat comes back to WXPayEntryActivity with its pay answer, in the form the SDK checks. */
    private static Activity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        // errCode is the only response field set; the tests use 0 for paid and -2 for cancelled.
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        Intent i = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        return start(WXPayEntryActivity.class, i);
    }

    @Test
    public void wechatPayAnswerShownAndReturned() {
        Activity paid = wechatAnswers(0);
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.tv_pay_message)).getText().toString());
        paid.findViewById(R.id.btn_pay_ok).performClick();
        assertTrue(paid.isFinishing());
        // The button finishes the screen with RESULT_OK after a paid answer and RESULT_CANCELED
        // after a cancelled one.
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        Activity cancelled = wechatAnswers(-2);
        assertEquals("支付已取消", ((TextView) cancelled.findViewById(R.id.tv_pay_message)).getText().toString());
        cancelled.findViewById(R.id.btn_pay_ok).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void welfareTab() {
        registerDevice();
        grantPermissions();
        // The controller is kept so the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        // The third child of bbl picks the welfare tab.
        MainActivity main = screen.get();
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        idleFor(100);
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FoundFragment).findFirst().get().getView();
        GridView grid = page.findViewById(R.id.grid);
        // Two grid items come from the server: the first opens the sign page in WebViewActivity,
        // the second FoundActivity with its title.
        assertTrue(idleUntil(() -> grid.getChildCount() == 2));
        assertTrue(visibleTexts(page).containsAll(List.of("每日签到", "邀请统计", "福利中心：邀请好友注册可得奖励")));
        assertEquals("banner 013 has its two ads", 2, ((ViewGroup) page.findViewById(R.id.banner)).getChildCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8090/page/sign", web.getStringExtra("url"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent group = nextStarted();
        assertEquals(FoundActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("邀请统计", group.getStringExtra("title"));

        View refresh = page.findViewById(R.id.refresh);
        pull(refresh);
        // The refreshing text shows right after the drag and goes once the refresh is done.
        assertTrue(visibleTexts(refresh).contains("正在刷新..."));
        assertTrue(idleUntil(() -> !visibleTexts(refresh).contains("正在刷新...")));

        // the notice icon animates until the screen is gone, and no longer
        ImageView icon = page.findViewById(R.id.iv_notice);
        Drawable frame = icon.getDrawable();
        // 1100 ms of main looper time changes the drawable while the screen lives; after destroy,
        // the same wait leaves it as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotSame(frame, icon.getDrawable());
        screen.pause().stop().destroy();
        frame = icon.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertSame(frame, icon.getDrawable());
    }
}
