/*
 * A lazily built singleton holds one OkHttpClient (10 s connect and read, 30 s write,
 * NetWorkInterceptor) and the base URL from resources. requestAsyn builds a form body and
 * sendMutilImag a multipart body, and both go through send, which enqueues the call. On OkHttp's
 * callback thread, IO errors and non-2xx codes go to failed, and other responses go to successed,
 * which converts the body by the callback's declared type. Both hand the callback to
 * ThreadUtil.runOnUiThread.
 */
package com.prirenia.fivephone.net;

import android.content.Context;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.utils.LogUtil;
import com.prirenia.fivephone.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends every request to the server (base_url + action) and calls back on the main thread with
 * the body turned into the type the callback declares.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    /** Post the params as a form (the only type the app uses). */
    public static final int TYPE_POST_FORM = 2;
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");

    /**
     * The field is volatile so that the double-checked creation in getInstance gives other threads
     * a fully built instance.
     */
    private static volatile RequestManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final String baseUrl;

    private RequestManager(Context context) {
        // The context is read here only for the base URL and is not kept; only the first
        // getInstance caller's context is used.
        baseUrl = context.getString(R.string.base_url);
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NetWorkInterceptor())
                .build();
    }

    public static RequestManager getInstance(Context context) {
        // The unsynchronized check keeps later calls lock-free; the second check, inside the lock,
        // stops two threads that both passed the first check from building two clients.
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * @param requestType TYPE_POST_FORM: post paramsMap as a form
     */
    public <T> void requestAsyn(String actionUrl, int requestType, Map<String, String> paramsMap, ReqCallBack<T> callBack) {
        // Any other requestType sends nothing and never calls the callback.
        if (requestType == TYPE_POST_FORM) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // A null value becomes "", so no null reaches FormBody.Builder.add.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            send(actionUrl, builder.build(), callBack);
        }
    }

    /**
     * Posts paramsMap and the files (each under fileKey) as multipart/form-data.
     */
    public <T> void sendMutilImag(String actionUrl, Map<String, String> paramsMap, String fileKey, List<File> files, ReqCallBack<T> callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (File file : files) {
            // Every file goes under the same part name fileKey, with its own file name, as
            // application/octet-stream.
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
        }
        send(actionUrl, builder.build(), callBack);
    }

    private <T> void send(String actionUrl, RequestBody body, final ReqCallBack<T> callBack) {
        // baseUrl and actionUrl are joined as plain strings, so one of them must supply the
        // separating slash.
        Request request = new Request.Builder().url(baseUrl + actionUrl).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(actionUrl + ": " + e.toString(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so the body is consumed before the status
                // check on both paths.
                String string = response.body().string();
                // Only 2xx codes count as success; a 500 is reported as "action: HTTP 500", and
                // its body is dropped.
                if (!response.isSuccessful()) {
                    failed(actionUrl + ": HTTP " + response.code(), callBack);
                    return;
                }
                // The raw body is logged before parsing, so it shows in the log even when
                // conversion then fails.
                LogUtil.d(TAG, actionUrl + " <- " + string);
                successed(actionUrl, string, callBack);
            }
        });
    }

    /**
     * A callback with no type argument gets the body as it is.
     */
    @SuppressWarnings("unchecked")
    private <T> void successed(String actionUrl, String body, final ReqCallBack<T> callBack) {
        final T result;
        try {
            // Conversion runs here on the network thread; any exception from type lookup or
            // parsing goes to failed, so onReqSuccess receives only a converted result.
            TypeInfo typeInfo = ReqClassUtils.getCallbackGenericType(callBack.getClass());
            result = typeInfo == null ? (T) body : ReqJsonUtils.<T>parseHttpResult(typeInfo, body);
        } catch (Exception e) {
            failed(actionUrl + ": " + e.toString(), callBack);
            return;
        }
        // result is final so the lambda can capture it.
        ThreadUtil.runOnUiThread(() -> callBack.onReqSuccess(result));
    }

    private <T> void failed(final String errorMsg, final ReqCallBack<T> callBack) {
        LogUtil.e(TAG, errorMsg);
        // The same text goes to the log and to onReqFailed.
        ThreadUtil.runOnUiThread(() -> callBack.onReqFailed(errorMsg));
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
