/*
 * Builds a web-link share (title, description, URL and the app logo as thumbnail) and sends it to
 * WeChat, WeChat Moments, QQ or QQ Zone through the Umeng share SDK. ShareBuilder collects the
 * three strings and an Activity, and the constructor copies them and configures the SDK and the
 * web media at once. showShareBoard is the entry point: on Android 6.0 and later it checks storage
 * permission through AndPermission before opening a bottom dialog, and on older versions it opens
 * the dialog directly. Tapping an item starts a ShareAction whose callbacks swap the board for a
 * loading dialog and dismiss it when the share ends. The single dialog field is shared by the
 * board and the loading dialog.
 */
package com.prirenia.fivephone.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.LoadingDialog;

import java.util.List;

/**
 * 通过友盟分享到微信和QQ
 **/

public class ThirdShare implements View.OnClickListener {

    /**
     * mWeb is built from these three values inside initShare, so they only reach the share payload
     * when initShare runs.
     */
    private String title;
    private String desc;
    private String url;
    /**
     * The same web media object is passed to every ShareAction started from onClick.
     */
    private UMWeb mWeb;
    /**
     * Holds either the share board or the LoadingDialog; showLoading replaces the board and
     * hideLoading dismisses whichever one is stored.
     */
    private Dialog dialog;
    /**
     * Both permission callbacks and checkPermission compare against this code, so results for any
     * other request code are ignored.
     */
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 1000;
    private Activity mContext;

    /**
     * 分享权限
     */
    private PermissionListener permissionListener = new PermissionListener() {
        // Opens the board only when the grant answers this class's storage request.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                showBoard();
            }

        }

        // When access is denied, a short toast is shown and the board stays closed.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.not_autho));
            }
        }
    };

    /**
     * mContext must be assigned before initShare, because the thumbnail UMImage is created from
     * it.
     */
    public ThirdShare(ShareBuilder builder) {
        this.title = builder.title;
        this.desc = builder.desc;
        this.url = builder.url;
        mContext = builder.getContext();
        initShare();
    }

    /**
     * Any value the caller never sets stays null and is passed to UMWeb as null.
     */
    public static class ShareBuilder {
        private String title;
        private String desc;
        private String url;
        private Activity context;

        public ShareBuilder(Activity activity) {
            context = activity;
        }

        public Activity getContext() {
            return context;
        }

        public ShareBuilder buildTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder buildDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public ShareBuilder buildUrl(String url) {
            this.url = url;
            return this;
        }

        public ThirdShare build() {
            return new ThirdShare(this);
        }
    }

    /**
     * Writes the platform credentials into the static PlatformConfig every time an instance is
     * built and turns SDK debug output off, then assembles the web media.
     */
    public void initShare() {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.DEBUG = false;
        mWeb = new UMWeb(url);
        mWeb.setTitle(title);
        mWeb.setDescription(desc);
        mWeb.setThumb(new UMImage(mContext, R.drawable.ic_logo));
    }

    public void showShareBoard() {
        // Runtime permission requests only exist from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission(mContext, REQUEST_CODE_PERMISSION_STORAGE);
        } else {
            showBoard();
        }
    }

    public void checkPermission(Context context, int requestCode) {
        // Any other request code does nothing. If read and write are both already granted the
        // board opens at once; otherwise the result arrives later through permissionListener.
        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
            if (!AndPermission.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(mContext)
                        .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(permissionListener)
                        .start();
            } else {
                showBoard();
            }
        }
    }

    private void showBoard() {
        // Each call creates a new Dialog and overwrites the stored reference.
        dialog = new Dialog(mContext, R.style.fullHeightDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Because the view is inflated with a null root, its root layout params are not applied;
        // the size is set through the window attributes below.
        View view = inflater.inflate(R.layout.share_board_layout, null);   //对话框布局
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        //设置各分享平台的点击事件
        view.findViewById(R.id.ll_wx).setOnClickListener(this);
        view.findViewById(R.id.ll_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(this);

        //设置对话框的位置和大小
        Window dialogWindow = dialog.getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Bottom gravity, full pixel width and wrapped height make a bottom sheet; on a
        // 1080-pixel-wide screen lp.width becomes 1080.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;//全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The cases differ only in the SHARE_MEDIA target, and any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_wx:
                new ShareAction(mContext).withMedia(mWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                break;
            case R.id.ll_wx_circle:
                new ShareAction(mContext).withMedia(mWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                break;
            case R.id.ll_qq:
                new ShareAction(mContext).withMedia(mWeb)
                        .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                break;
            case R.id.ll_qq_zone:
                new ShareAction(mContext).withMedia(mWeb)
                        .setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();
                break;

        }

    }

    /**
     * One listener instance receives the callbacks for every ShareAction started in onClick.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // At this point showLoading closes the share board and shows the loading dialog in its
            // place.
            showLoading();
        }
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // After onStart the stored dialog is the loading dialog, so this closes it.
            if (dialog != null&&dialog.isShowing()){
                dialog.dismiss();
            }
            hideLoading();
            if (platform.name().equals("WEIXIN_FAVORITE")){
                dialog.dismiss();
            }else if (platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS
                    &&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR
                    &&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR
                    &&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST

                    &&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS
                    &&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){

            }
        }
        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideLoading();
            // For platforms outside the listed set, the error message is logged under the tag
            // "throw" when a throwable is supplied.
            if (platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS
                    &&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR
                    &&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR
                    &&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST

                    &&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS
                    &&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){
                if(t!=null){
                    Log.d("throw","throw:"+t.getMessage());
                }
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share only closes the loading dialog.
            hideLoading();
        }
    };

    public void showLoading() {
        // If the share board dialog is still stored, it is closed and replaced by a new loading
        // dialog; an existing loading dialog is shown again.
        if (!(dialog instanceof LoadingDialog)){
            if (dialog != null) dialog.dismiss();
            dialog = LoadingDialog.createDialog(mContext);
            dialog.show();
        }else {
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    /**
     * The reference is kept after dismissing, so a later showLoading shows the same LoadingDialog
     * again.
     */
    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
