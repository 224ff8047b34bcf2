/*
 * Shows the user's invite link, draws it as a QR code, and lets the user copy it, share it, or
 * save the QR panel as a PNG. initView reads the link from SpUtil under "invite_url" and starts a
 * background task that renders a 200×200 QR bitmap into ivCode. A long press on the QR image takes
 * a snapshot of rl_code and writes it to the root of external storage one second later. After a
 * successful write, the file path is stored in rl_code's tag. Later long presses see the tag, skip
 * the write and only report that path.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ThirdShare;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.utils.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class RecommendActivity extends BaseWhiteBarActivity {
    @BindView(R.id.right_imag)
    ImageView ivRight;

    @BindView(R.id.tv_rcmd_url1)
    TextView tvUrl;
    @BindView(R.id.my_qr_code)
    ImageView ivCode;

    @BindView(R.id.rl_code)
    RelativeLayout rl_code;

    /**
     * Set once in initView. The copy path checks it with TextUtils.isEmpty, which covers both null
     * and "". The share path and the QR task use it without a check.
     */
    private String inviteUrl;

    @OnClick({R.id.tv_rcmd_copy1, R.id.tv_rcmd_share1})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_rcmd_copy1://复制
                // Any exception from the clipboard service is only logged, so a failed copy shows
                // no toast.
                try {
                    if (!TextUtils.isEmpty(inviteUrl)) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(inviteUrl);
                        ToastUtil.showShort(mContext, getString(R.string.copy_clipboard));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_rcmd_share1://分享
                // The share board gets the app name as its title and the invite URL as both its
                // description and its link.
                new ThirdShare.ShareBuilder(this)
                        .buildTitle(getString(R.string.app_name))
                        .buildDesc(inviteUrl)
                        .buildUrl(inviteUrl)
                        .build()
                        .showShareBoard();

                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.my_recommend), "");
        inviteUrl = SpUtil.getString(mContext, "invite_url");
        tvUrl.setText(inviteUrl);

        // The QR image is built off the main thread, so ivCode stays blank until onPostExecute
        // sets the bitmap.
        CreateTask cTask = new CreateTask();
        cTask.execute();

        ivCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Manual save (isAutoSave false), so a toast with the path is always shown.
                // Returning false reports the long click as not consumed.
                saveQr(false);
                return false;
            }
        });

    }

    /**
     * Does nothing but show a toast if external storage is not mounted. The write is scheduled
     * only when no file with that name exists and no earlier save has set rl_code's tag. The toast
     * appears at once, so on a first press it names a file that is written a second later.
     * Exceptions are only logged.
     */
    private void saveQr(boolean isAutoSave) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // For example, a thread-time reading of 1234 gives the name 1234_qrcode.png.
                String timestamp = "" + SystemClock.currentThreadTimeMillis();
                File saveFile = new File(Environment.getExternalStorageDirectory() + File.separator + timestamp + "_qrcode.png");
                if (!saveFile.exists() && rl_code.getTag() == null) {
                    // new Handler() uses the looper of the calling thread, here the UI thread of
                    // the click listener, so the delayed write also runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveQr(saveFile);
                        }
                    }, 1000);
                }
                if (!isAutoSave) {
                    // Once saved, the tag holds the saved file's path, which is the one shown.
                    Toast.makeText(RecommendActivity.this, getString(R.string.info_savetip, rl_code.getTag() == null ? saveFile.getPath() : rl_code.getTag()), Toast.LENGTH_LONG).show();
                }
            } else {
                ToastUtil.showShort(RecommendActivity.this, getString(R.string.sdcard_no_exist));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Snapshots rl_code through its drawing cache and encodes it as PNG into memory. It then
     * writes the bytes to saveFile and asks the media scanner to index the file. If the cache
     * bitmap is null, it returns without setting the tag, so the next long press tries again. Any
     * exception shows the generic error toast and also leaves the tag unset.
     */
    private void saveQr(File saveFile) {

        rl_code.setDrawingCacheEnabled(true);
        rl_code.buildDrawingCache();
        Bitmap bitmap = rl_code.getDrawingCache(true);
        if (bitmap == null) {
            return;
        }
        try {
            //新建文件
            saveFile.createNewFile();
            ByteArrayOutputStream byStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byStream);
            try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                fos.write(byStream.toByteArray());
                fos.flush();
            }
            byStream.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
            // Set last, so the tag exists only after the bytes were written and the scan broadcast
            // was sent.
            rl_code.setTag(saveFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this, getString(R.string.error));
        }
    }


    @Override
    public int initLayoutId() {
        return R.layout.activity_recommend;
    }

    /**
     * 生成二维码图片
     */
    private class CreateTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground on a worker thread and read in onPostExecute on the UI thread,
         * which AsyncTask runs in that order.
         */
        private Bitmap mQrImage;

        @Override
        protected Void doInBackground(Void... params) {
            mQrImage = UiUtils.createQRImage(inviteUrl, 200, 200);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ivCode.setImageBitmap(mQrImage);
        }
    }
}
