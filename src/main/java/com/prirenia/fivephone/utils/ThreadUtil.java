/*
 * Switches work between threads: runOnUiThread posts to the main looper through a shared Handler,
 * and runOnBgThread queues work on one background thread, so those tasks run one at a time in
 * submission order.
 */
package com.prirenia.fivephone.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//使用主线程和子线程的进行切换工具类
public class ThreadUtil {
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService mExecutors = Executors.newSingleThreadExecutor();

    //在主线程执行
    public static void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    //在后台单线程中执行
    public static void runOnBgThread(Runnable runnable) {
        mExecutors.execute(runnable);
    }
}
