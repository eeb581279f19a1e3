/*
 * Unlike OkHttpUtils, which passes each request's own id and also calls onBefore and onAfter, this
 * stub always passes id 0 and calls neither.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request: execute runs it on OkHttp's threads, parses the answer there through the
 * callback and hands the result or the error to the main thread.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response body = response) {
                    if (!body.isSuccessful()) {
                        throw new IOException("request failed, code " + body.code());
                    }
                    final T result = callback.parseNetworkResponse(body, 0);
                    OkHttpUtils.onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, call, e);
                }
            }
        });
    }

    private static void fail(final Callback<?> callback, final Call call, final Exception e) {
        OkHttpUtils.onMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
