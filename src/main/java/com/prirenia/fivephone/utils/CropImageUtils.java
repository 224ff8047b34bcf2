/*
 * Keeps one shared instance that starts the system album, camera and crop screens for a result,
 * and routes the results back to an OnResultListener by request code. takePhoto and cropPicture
 * store their output file path in fields before starting, and onActivityResult later reports those
 * same fields. The caller must therefore start a request through this instance and then forward
 * its Activity's onActivityResult here. Files are handed to other apps as FileProvider content
 * uris with read or write grants.
 */
package com.prirenia.fivephone.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图 / 拍照 / 裁剪, 都通过系统的 intent 完成, 结果在 onActivityResult 里回调.
 * 图片文件放在应用自己的图片目录 (没有外部存储时用缓存目录), 通过 FileProvider 交给相机和裁剪页.
 */
public class CropImageUtils {

    // 不能用 1000 和 2000, SelfInfoActivity 自己的页面在用
    private static final int REQUEST_CODE_TAKE_PHOTO = 4001;
    /**
     * The three request codes let onActivityResult tell its own results apart from the host
     * Activity's other requests.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 4002;
    private static final int REQUEST_CODE_CROP_PICTURE = 4003;

    private static CropImageUtils instance;

    /** 拍照输出的文件 */
    private String photoPath;
    /** 裁剪输出的文件 */
    private String cropPath;

    /**
     * Created lazily, without locking.
     */
    public static CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    /**
     * 打开相册
     */
    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * 拍照, 照片写到 photoPath
     */
    public void takePhoto(Activity activity) {
        // A fresh timestamped file for each shot; its path is kept for the result callback.
        File file = newImageFile(activity, "photo_");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a content uri plus a write grant, because it cannot write to the app's
        // private file path directly.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 裁剪 path 指向的图片, 结果写到 cropPath
     */
    public void cropPicture(Activity activity, String path, int aspectX, int aspectY, int outputX, int outputY) {
        File out = newImageFile(activity, "crop_");
        cropPath = out.getAbsolutePath();
        Uri outUri = getUri(activity, out);
        // This crop action is not part of the public SDK; the extras below are the ones it reads.
        // With return-data false, the image is written to outUri instead of being returned in the
        // result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // path must lie inside a directory configured for this FileProvider, or getUriForFile
        // throws IllegalArgumentException.
        intent.setDataAndType(getUri(activity, new File(path)), "image/*");
        // 输出的 uri 也放进 ClipData, 这样裁剪页才有写权限
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    /**
     * 在 Activity 的 onActivityResult 里调用, 不是这里的请求码或没有成功时什么都不做
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // Cancelled or failed results leave the stored paths untouched and call no listener
        // method.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                listener.takePhotoFinish(photoPath);
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                // 相册返回的是 content uri, 复制成自己的文件再交出路径
                if (data != null && data.getData() != null) {
                    // copyToFile returns null when the copy fails, and then the listener is not
                    // called.
                    String path = copyToFile(activity, data.getData());
                    if (path != null) {
                        listener.selectPictureFinish(path);
                    }
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                listener.cropPictureFinish(cropPath);
                break;
        }
    }

    private String copyToFile(Context context, Uri uri) {
        File file = newImageFile(context, "select_");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even on failure.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File newImageFile(Context context, String prefix) {
        // getExternalFilesDir returns null when external storage is unavailable, so the cache
        // directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // The prefix plus the current milliseconds keeps each request's file separate, e.g.
        // "crop_" followed by the time and ".jpg".
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri getUri(Context context, File file) {
        // The authority must match the provider declared for this app: the package name followed
        // by ".fileprovider".
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
