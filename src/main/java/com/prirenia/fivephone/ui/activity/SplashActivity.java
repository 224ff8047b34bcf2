/*
 * Full-screen launch screen that starts background loading and then moves on to the next screen.
 * onCreate fires three ConfigManager fetches, then on API 23+ asks for storage, contacts and
 * call-log permissions. Below 23, or when those permissions are already held, it goes on at once.
 * Going on means scheduling a jump one second later and loading contacts, call log, inserted phone
 * and location data. A denial still moves on but skips that loading.
 */
package com.prirenia.fivephone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.net.ConfigManager;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.LocatHelper;
import com.prirenia.fivephone.utils.SpUtil;

import java.util.List;

public class SplashActivity extends Activity {
    /**
     * The only request code this screen uses; checkPermission ignores any other value.
     */
    public static final int READ_WRITE_CONTACTS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initConfig();
        initPermission();
    }

    private void initConfig(){
        ConfigManager.getInstance(SplashActivity.this).getConfig();
        ConfigManager.getInstance(SplashActivity.this).getAdConfig();
        ConfigManager.getInstance(SplashActivity.this).getUpdate();
    }

    private void initPermission(){
        if (Build.VERSION.SDK_INT>=23){
            checkPermission(READ_WRITE_CONTACTS);
        }else {
            skipToMain();
            // skipToMain only schedules the jump, so this loading starts while the splash is still
            // on screen.
            readContactCallLog();
        }
    }

    public void skipToMain(){
        // The Handler is built in onCreate on the main thread, so the runnable runs there after
        // 1000 ms. finish() then removes the splash, so Back from the next screen doesn't return
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens MainActivity when "has_guide" is true, otherwise GuideActivity.
                boolean hasGuide = SpUtil.getBoolean(SplashActivity.this,"has_guide");
                if (hasGuide){
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }
                finish();
            }
        },1000);
    }

    private void readContactCallLog(){
        ContactManager.getInstance(SplashActivity.this).loadContactData();
        CallLogManager.getInstance(SplashActivity.this).getCallLog();
        ConfigManager.getInstance(SplashActivity.this).getInsertPhone();
        LocatHelper.getInstance(SplashActivity.this).init();
    }

    public void checkPermission(int requestCode) {
        if (requestCode == READ_WRITE_CONTACTS) {
            // All four permissions must be held to skip the dialog; if any is missing, all four
            // are requested.
            if (!AndPermission.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CONTACTS")) {
                AndPermission.with(this).requestCode(READ_WRITE_CONTACTS)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CONTACTS").callback(permissionListener).start();
            }else {
                skipToMain();
                readContactCallLog();
            }
        }
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            skipToMain();
            readContactCallLog();
        }

        // A denial still leads to the next screen but never calls readContactCallLog, so contacts,
        // call log and location are not loaded on that launch.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            skipToMain();
            Toast.makeText(SplashActivity.this, "获取通讯录权限失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the user can't leave during the delay before the jump; other keys get
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
