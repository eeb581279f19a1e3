package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkHttpUtils library (not served by any registry): a small replacement that
 * hands each request on to OkHttp 3 and delivers the callbacks on the main thread.
 */
public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
