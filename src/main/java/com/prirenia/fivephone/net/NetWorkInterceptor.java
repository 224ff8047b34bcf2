/*
 * Sits in an OkHttp interceptor chain, passes each request on unchanged and returns the response
 * from the rest of the chain.
 */
package com.prirenia.fivephone.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class NetWorkInterceptor implements Interceptor {

    public static String TAG = "RequestManagerInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    private String getParam(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        String paramStr = "";
        try {
            requestBody.writeTo(buffer);
            String str = buffer.readUtf8();
            // Escapes each percent sign not followed by two hex digits, so the text can be
            // URL-decoded: "a%zz" becomes "a%25zz", while "%41" stays as it is.
            paramStr = str.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paramStr;
    }


}
