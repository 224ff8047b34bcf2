/*
 * Tests the profile editor, the QR and invite pages, and the my-group page against the local app
 * server on port 8090, driving real activities under Robolectric with native graphics. Each test
 * starts with a freshly registered, logged-in account whose phone number is also its uid. Results
 * that activities start for are captured through shadows and handed back by hand. Checks go past
 * the screen to the server's user stats, shared preferences, the clipboard, toasts, files on disk,
 * and decoded or sampled bitmap pixels.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirenia.fivephone.net.ConfigManager;
import com.prirenia.fivephone.ui.activity.*;
import com.prirenia.fivephone.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

/** Jobs 16 (profile), 17 (QR and invite pages) and 18 (my group). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndInviteTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String phone, url;

    @Before
    public void setUp() throws Exception {
        // Clicks are re-enabled first, because a ButterKnife debouncer left disabled by an earlier
        // test would swallow every click here.
        enableClicks();
        startServer();
        grantPermissions();
        phone = loggedInAccount("pw1234");
        // The invite link the QR and invite pages must show and encode, keyed by this account's
        // phone.
        url = "http://localhost:8090/page/invite?uid=" + phone;
    }

    /**
     * Reads back the server's stored profile as JSON, authenticating with the MD5 of the password,
     * the same hashed form the login stores in preferences.
     */
    private String stat() throws Exception {
        return post("get_user_stat", "uid", phone, "pwd", MD5Utils.encode("pw1234"));
    }

    /** Opens a profile row's SetInfoActivity, submits the text and hands the result back. */
    private void edit(Activity self, int row, String text) {
        self.findViewById(row).performClick();
        // The profile row starts SetInfoActivity for a result, so the shadow yields both the
        // intent and its request code to answer later.
        IntentForResult set = shadowOf(self).getNextStartedActivityForResult();
        Activity s = start(SetInfoActivity.class, set.intent);
        ((EditText) s.findViewById(R.id.edit)).setText(text);
        s.findViewById(R.id.title_right).performClick();
        // Submitting may go through the server, so the loop keeps running the looper until the
        // editor finishes.
        assertTrue(idleUntil(s::isFinishing));
        // Delivering the editor's result back is what makes SelfInfoActivity update its row;
        // nothing else runs onActivityResult here.
        shadowOf(self).receiveResult(set.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    @Test
    public void profileNicknameWechatAndAvatar() throws Exception {
        Activity self = start(SelfInfoActivity.class, null);
        // The surrounding spaces are deliberate: the screen and the server both expect "阿五"
        // trimmed.
        edit(self, R.id.rl_nick, " 阿五 ");
        edit(self, R.id.rl_wx, "wx555");
        assertTrue(visibleTexts(self.getWindow().getDecorView()).containsAll(List.of("阿五", "wx555")));
        // The exact fragment proves both fields reached the server, stored side by side in this
        // order.
        assertTrue(stat().contains("\"nickname\":\"阿五\",\"wechat\":\"wx555\""));

        self.findViewById(R.id.rlyt_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_album).performClick();
        IntentForResult pick = shadowOf(self).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
        // The album returns a 300×300 red JPEG, after which the app asks for a crop and names its
        // output file in EXTRA_OUTPUT.
        shadowOf(self).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(self).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop is played out by placing the picked image where the app expects the cropped
        // file: its external pictures folder, under the URI's last segment.
        Files.copy(picked.toPath(), new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), cropped.getLastPathSegment()).toPath());
        shadowOf(self).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
        String head = SpUtil.getString(app, "head_url");
        assertTrue(head, head.startsWith("http://localhost:8090/head/" + phone) && stat().contains(head));
        ImageView iv = self.findViewById(R.id.iv_head);
        // The mask keeps the top four bits of each channel so JPEG error is tolerated; for example
        // 0xFFFE0102 & 0xF0F0F0 gives 0xF00000, which is red.
        assertTrue("the uploaded red head is shown", idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable
                && (((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(iv.getWidth() / 2, iv.getHeight() / 2) & 0xF0F0F0) == 0xF00000));
    }

    /**
     * Reads the ARGB pixels of the page's QR image row by row and decodes them with ZXing, so the
     * test checks what a scanner would read rather than how the image was built.
     */
    private static String qr(Activity a) throws Exception {
        ImageView iv = a.findViewById(R.id.my_qr_code);
        assertTrue(idleUntil(() -> iv.getDrawable() != null));
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The share board opens and the share stand-in's "no client" answer closes it. */
    private static void shareThrough(int platform) {
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.findViewById(platform).performClick();
        assertFalse(board.isShowing());
    }

    @Test
    public void qrAndInvitePages() throws Exception {
        // These values are set before either page is started, so they are in place when the pages
        // first build.
        SpUtil.putString(app, "invite_url", url);
        SpUtil.putString(app, "nick_name", "阿五");
        SpUtil.putString(app, "wx_account", "wx555");
        Activity qrPage = start(QrCodeActivity.class, null);
        assertEquals(url, qr(qrPage));
        assertTrue(visibleTexts(qrPage.getWindow().getDecorView()).containsAll(List.of("昵称：阿五", "微信号：wx555")));
        qrPage.findViewById(R.id.right_imag).performClick();
        shareThrough(R.id.ll_wx);

        Activity invite = start(RecommendActivity.class, null);
        assertEquals(url, qr(invite));
        assertEquals(url, ((TextView) invite.findViewById(R.id.tv_rcmd_url1)).getText().toString());
        invite.findViewById(R.id.tv_rcmd_copy1).performClick();
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // Running the looper lets a debouncer that re-enables clicks through it do so before the
        // share click.
        idleFor(100);
        invite.findViewById(R.id.tv_rcmd_share1).performClick();
        shareThrough(R.id.ll_qq);

        // A long press saves the QR image, and storage is reported as mounted before it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        invite.findViewById(R.id.my_qr_code).performLongClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("二维码已保存到 "));
        // The prefix "二维码已保存到 " is seven characters plus a space, so substring(8) leaves just the
        // saved file's path.
        File saved = new File(toast.substring(8));
        // The file may be written after the toast, so the test waits until it is non-empty before
        // decoding it.
        assertTrue(idleUntil(() -> saved.length() > 0));
        assertNotNull(javax.imageio.ImageIO.read(saved));
    }

    @Test
    public void myGroupChartsRefreshAndLinks() throws Exception {
        // Swapping the prefix keeps this run's eight unique digits, giving a friend invited by the
        // account and, below, a friend of that friend.
        String friend = "137" + phone.substring(3);
        post("reg_code", "phone", friend);
        post("reg_submit", "phone", friend, "invite", phone, "vcode", smsCode(friend), "pwd", Encrypt.rc4toHex("x1", "RC4_KEY_PLACEHOLDER"));
        String friendOfFriend = "138" + phone.substring(3);
        post("reg_code", "phone", friendOfFriend);
        post("reg_submit", "phone", friendOfFriend, "invite", friend, "vcode", smsCode(friendOfFriend), "pwd", Encrypt.rc4toHex("x1", "RC4_KEY_PLACEHOLDER"));
        ConfigManager.getInstance(app).getAdConfig();
        // The group page reads ads from this preference, so it is filled before the page starts.
        idleUntil(() -> !SpUtil.getString(app, "ad_data").isEmpty());
        Activity group = start(FoundActivity.class, null);
        assertEquals("banner 010 has its ad", 1, ((ViewGroup) group.findViewById(R.id.banner)).getChildCount());
        TextView reg1 = group.findViewById(R.id.tv_rcmd_amt_1);
        View bar = group.findViewById(R.id.histogram1);
        assertEquals("0", reg1.getText().toString());
        // Before a pull-to-refresh the count stays 0; afterwards it shows the one direct invitee.
        PayAndWelfareTest.pull(group.findViewById(R.id.refresh));
        assertTrue(idleUntil(() -> "1".equals(reg1.getText().toString())));
        assertEquals("the friend's friend counts at level two", "1",
                ((TextView) group.findViewById(R.id.tv_rcmd_amt_2)).getText().toString());
        assertEquals("0", ((TextView) group.findViewById(R.id.tv_rcmd_amt_3)).getText().toString());
        // The histogram is drawn into a bitmap so its fill can be sampled: red at a quarter of the
        // width from top to bottom, transparent at three quarters.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertEquals("the one-level bar fills half its row", 0xFFFF5252, drawn.getPixel(bar.getWidth() / 4, bar.getHeight() - 1));
        assertEquals(0xFFFF5252, drawn.getPixel(bar.getWidth() / 4, 0));
        assertEquals(0, drawn.getPixel(bar.getWidth() * 3 / 4, bar.getHeight() / 2));
        group.findViewById(R.id.tv_recommend).performClick();
        // The recommend link must open the invite page.
        assertEquals(RecommendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
