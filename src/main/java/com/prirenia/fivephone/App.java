package com.prirenia.fivephone;

import android.app.Application;

import com.hjq.toast.ToastUtils;

/**
 * The application: sets up the libraries that need it once at start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }
}
