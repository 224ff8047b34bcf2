/*
 * Shows the user's invite card: the nickname and the wx_account value filled into format strings,
 * a circular avatar, and a QR code of the stored invite URL. The title bar's right icon opens a
 * share board carrying the app name, the invite message and the URL. CreateTask builds the QR
 * bitmap off the main thread and sets it on the image view when done.
 */
package com.prirenia.fivephone.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ThirdShare;
import com.prirenia.fivephone.utils.UiUtils;

public class  QrCodeActivity extends BaseWhiteBarActivity {

    @BindView(R.id.tv_nikename)
    TextView tvName;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.right_imag)
    ImageView ivRight;
    @BindView(R.id.my_qr_code)
    ImageView ivCode;
    @BindView(R.id.ic_user_icon)
    ImageView ivHead;

    /**
     * Read once in initView and used by both the QR task and the share action, so both use the
     * values stored when the screen opened.
     */
    private String inviteUrl,inviteMsg;

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.mine_qr_code), R.drawable.ic_qrmore);
        inviteUrl = SpUtil.getString(mContext, "invite_url");
        inviteMsg= SpUtil.getString(mContext, "invite_msg");
        tvName.setText(String.format(getString(R.string.qr_nikename), SpUtil.getString(mContext, "nick_name")));
        tvWx.setText(String.format(getString(R.string.qr_wx), SpUtil.getString(mContext, "wx_account")));
        String headUrl=SpUtil.getString(mContext,"head_url");
        // A blank avatar URL falls back to the app logo, and either image is cropped to a circle.
        if(StringUtils.isBlank(headUrl)){
            Glide.with(mContext).load(R.drawable.ic_logo).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
        }else{
            Glide.with(mContext).load(headUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
        }
        // Started only after inviteUrl is assigned, because doInBackground reads it.
        new CreateTask().execute();
    }

    @Override
    public void rightImagClick() {
        super.rightImagClick();
        new ThirdShare.ShareBuilder(this).buildTitle(getString(R.string.app_name))
                .buildDesc(inviteMsg).buildUrl(inviteUrl)
                .build()
                .showShareBoard();
    }

    /**
     * mQrImage carries the bitmap from the background step to onPostExecute, which runs on the
     * main thread where the ImageView may be touched.
     */
    private class CreateTask extends AsyncTask<Void, Void, Void> {

        private Bitmap mQrImage;

        @Override
        protected Void doInBackground(Void... voids) {
            // The QR image is requested at a size of 200 by 200.
            mQrImage = UiUtils.createQRImage(inviteUrl, 200, 200);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            ivCode.setImageBitmap(mQrImage);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_qr_code;
    }
}
