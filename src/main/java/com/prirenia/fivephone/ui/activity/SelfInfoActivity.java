/*
 * Shows the user's avatar, nickname and WeChat account, read from SpUtil preferences, and lets the
 * user change each one. Nickname and WeChat edits open SetInfoActivity for a result and copy the
 * returned "info" extra into the matching TextView. An avatar change goes through a bottom dialog
 * that offers album or camera. On API 23+ a runtime permission check comes first, then
 * CropImageUtils picks or shoots an image, crops it to 300x300 and uploadUserIcon sends it via
 * RequestManager. On success the new URL is saved under "head_url" and drawn circle-cropped. The
 * two request-code constants double as permission codes and as startActivityForResult codes.
 */
package com.prirenia.fivephone.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.UploadImag;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.CropImageUtils;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.widget.BottomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also registers itself as the photo BottomDialog's item listener, so the album and camera clicks
 * arrive in onBottomMenuItemClick.
 */
public class SelfInfoActivity extends BaseWhiteBarActivity implements BottomDialog.OnBottomMenuItemClickListener {

    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.tv_wx)
    TextView mTvWx;

    private BottomDialog bottomDialog;
    /**
     * Used as the AndPermission code for the album path and also as the activity request code for
     * the nickname page, so in onActivityResult a result with this code updates the nickname
     * label.
     */
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 1000;
    /**
     * Likewise shared by the camera permission request and the WeChat edit page, whose result
     * updates mTvWx.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 2000;

    @Override
    public void init() {
        super.init();
        // The id array lists the dialog views that report clicks; pick_photo_cancel is registered
        // but has no case in onBottomMenuItemClick, so nothing here reacts to it.
        bottomDialog = new BottomDialog(SelfInfoActivity.this,R.layout.dialog_photo_bottom_layout,new int[]{R.id.pick_photo_album,R.id.pick_photo_camera,R.id.pick_photo_cancel});
        bottomDialog.setOnBottomMenuItemClickListener(SelfInfoActivity.this);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.self_info),"");
        // A blank or missing head_url makes updateHead fall back to the app logo.
        String imgUrl = SpUtil.getString(mContext,"head_url");
        mTvNick.setText(SpUtil.getString(mContext,"nick_name"));
        mTvWx.setText(SpUtil.getString(mContext,"wx_account"));
        updateHead(imgUrl);
    }

    @OnClick({R.id.rl_nick, R.id.rl_wx, R.id.rl_qr, R.id.rlyt_photo})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rlyt_photo:
                bottomDialog.show();
                break;
            case R.id.rl_nick:
                intent = new Intent(mContext,SetInfoActivity.class);
                intent.putExtra("title","设置昵称");
                intent.putExtra("pageType",1);
                // Request code 1000 marks this as the nickname page, so onActivityResult sends its
                // "info" extra to mTvNick.
                startActivityForResult(intent,REQUEST_CODE_PERMISSION_STORAGE);
                break;
            case R.id.rl_wx:
                intent = new Intent(mContext,SetInfoActivity.class);
                intent.putExtra("title","设置微信号");
                intent.putExtra("pageType",2);
                // Request code 2000 routes the returned text to mTvWx instead.
                startActivityForResult(intent,REQUEST_CODE_PERMISSION_CAMERA);
                break;
            case R.id.rl_qr:
                startActivity(new Intent(mContext,QrCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less return leaves both labels unchanged; SetInfoActivity sets
        // RESULT_OK with "info" only after the server accepts the change.
        if (resultCode==RESULT_OK && data!=null){
            String info = data.getStringExtra("info");
            switch (requestCode){
                case REQUEST_CODE_PERMISSION_CAMERA:
                    mTvWx.setText(info);
                    break;
                case REQUEST_CODE_PERMISSION_STORAGE:
                    mTvNick.setText(info);
                    break;
            }
        }
        // Runs for every result, including the nickname and WeChat ones. A finished photo or album
        // pick is sent on to a 1:1 crop capped at 300x300 pixels, and only the cropped file
        // reaches uploadUserIcon.
        CropImageUtils.getInstance().onActivityResult(SelfInfoActivity.this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String filepath) {
                CropImageUtils.getInstance().cropPicture(SelfInfoActivity.this,filepath,1,1,300,300);
            }

            @Override
            public void selectPictureFinish(String filepath) {
                CropImageUtils.getInstance().cropPicture(SelfInfoActivity.this,filepath,1,1,300,300);
            }

            @Override
            public void cropPictureFinish(String filepath) {
                uploadUserIcon(filepath);
            }
        });
    }

    @Override
    public void onBottomMenuItemClick(BottomDialog dialog, View view) {
        switch (view.getId()) {
            case R.id.pick_photo_album:
                // Runtime permissions start at API 23; below that the album opens at once without
                // a check.
                if (Build.VERSION.SDK_INT>=23){
                    checkPermission(REQUEST_CODE_PERMISSION_STORAGE);
                }else {
                    CropImageUtils.getInstance().openAlbum(SelfInfoActivity.this);
                }
                break;
            case R.id.pick_photo_camera:
                if (Build.VERSION.SDK_INT>=23){
                    checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                }else {
                    CropImageUtils.getInstance().takePhoto(SelfInfoActivity.this);
                }
                break;
        }
    }

    /**
     * Starts the album or camera directly when the permissions are already held. Otherwise it asks
     * through AndPermission, and permissionListener resumes with the same request code.
     */
    public void checkPermission(int requestCode){
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE: {
                if (!AndPermission.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_STORAGE).permission("android.permission.READ_EXTERNAL_STORAGE")
                            .callback(permissionListener).start();
                } else {
                    CropImageUtils.getInstance().openAlbum(SelfInfoActivity.this);
                }
                break;
            }
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Both CAMERA and WRITE_EXTERNAL_STORAGE must be held to skip the dialog; if
                // either is missing, both are requested.
                if (!AndPermission.hasPermission(this, "android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_CAMERA).permission("android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE")
                            .callback(permissionListener).start();
                } else {
                    CropImageUtils.getInstance().takePhoto(SelfInfoActivity.this);
                }
                break;
        }
    }

    /**
     * Resumes after the permission dialog: a grant starts the same action as the direct branch of
     * checkPermission, and a denial only shows a toast for that permission kind.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode){
                case REQUEST_CODE_PERMISSION_CAMERA:
                    CropImageUtils.getInstance().takePhoto(SelfInfoActivity.this);
                    break;
                case REQUEST_CODE_PERMISSION_STORAGE:
                    CropImageUtils.getInstance().openAlbum(SelfInfoActivity.this);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode){
                case REQUEST_CODE_PERMISSION_CAMERA:
                    ToastUtil.showShort(SelfInfoActivity.this, getResources().getString(R.string.not_camera_permission));
                    break;
                case REQUEST_CODE_PERMISSION_STORAGE:
                    ToastUtil.showShort(SelfInfoActivity.this, getResources().getString(R.string.not_sd_permission));
                    break;
            }
        }
    };

    /**
     * Posts uid and the stored pwd as form fields, with the cropped image as the "pic" file part,
     * to set_head. The loading indicator stays up until one of the callbacks hides it.
     */
    private void uploadUserIcon(String imgPath) {
        showLoading();
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",SpUtil.getString(mContext,"user_id"));
        map.put("pwd",SpUtil.getString(mContext,"user_account_pwd"));

        List<File> fileList = new ArrayList<>();
        fileList.add(new File(imgPath));
        RequestManager.getInstance(SelfInfoActivity.this)
                .sendMutilImag("set_head", map, "pic", fileList, new RequestManager.ReqCallBack<UploadImag>() {
                    @Override
                    public void onReqSuccess(UploadImag result) {
                        hideLoading();
                        // The server message is shown whatever the code; only code 0 stores and
                        // displays the returned pic URL, so a rejected upload keeps the old
                        // avatar.
                        ToastUtil.showShort(mContext,result.msg);
                        if (result.code==0){
                            SpUtil.putString(mContext,"head_url",result.pic);
                            updateHead(result.pic);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A network failure only hides the loader; no message is shown and the
                        // avatar is unchanged.
                        hideLoading();
                    }
                });
    }

    /**
     * A blank or null URL, as judged by StringUtils.isBlank, loads the logo drawable; either way
     * Glide circle-crops the image into mIvHead.
     */
    private void updateHead(String imgPath){
        if (StringUtils.isBlank(imgPath)) {
            Glide.with(mContext).load(R.drawable.ic_logo)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvHead);
        } else {
            Glide.with(mContext).load(imgPath)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvHead);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_self_info;
    }


}
