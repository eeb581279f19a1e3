/*
 * Static gateway for server calls: init sets the base address once, then request copies the
 * caller's parameters, adds the stored token and posts them. It passes the library's success or
 * error result on to an ApiCallback.
 */
package com.zennoria.yzjapplication.net;

import android.text.TextUtils;

import com.zennoria.yzjapplication.bean.UserConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 服务器接口：POST 到 baseUrl + module/action，已登录时带上 token；回调在主线程。
 */
public class ApiClient {
    private static String baseUrl;

    //服务器地址来自资源 api_base_url，由 App 启动时设置
    public static void init(String url) {
        baseUrl = url;
    }

    public static void request(String module, String action, Map<String, String> params, final ApiCallback callback) {
        // Copied so the caller's map is never changed and a token key added here never leaks back
        // into it.
        Map<String, String> postMap = new HashMap<>(params);
        String token = UserConfig.instance().token;
        if (!TextUtils.isEmpty(token)) {
            postMap.put("token", token);
        }
        // The URL is baseUrl + module + "/" + action, so the base must end with a slash: a base
        // ending in "api/", with user and address, gives "api/user/address".
        OkHttpUtils.post().url(baseUrl + module + "/" + action).params(postMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }

    public interface ApiCallback {
        void onSuccess(String response);

        void onError(Call call, Exception e, int id);
    }
}
