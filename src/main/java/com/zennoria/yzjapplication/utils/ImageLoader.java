/*
 * Fetches pictures over HTTP, decodes them to bitmaps and sets rounded or circular drawables on
 * image views. Every load first records the requested URL for its view in a weak map. When an
 * answer arrives, it is applied only if that URL is still the view's latest, so a recycled row
 * never shows a stale picture. The weak keys let discarded views be collected.
 */
package com.zennoria.yzjapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 下载图片并显示到控件上；空地址不加载。控件只显示它最后一次请求的图片（列表复用的行会先后请求几张）。
 */
public class ImageLoader {
    private static final Map<ImageView, String> LATEST_URL = new WeakHashMap<>();

    //圆角图片，radius 为圆角半径（dp）
    public static void loadImage(Context context, String url, ImageView view, int radius) {
        // The radius is given in dp and turned into pixels: 8 dp at density 2 gives 16 px.
        load(context, url, view, radius * context.getResources().getDisplayMetrics().density, false);
    }

    public static void loadRoundedImage(Context context, String url, ImageView view, int radius) {
        loadImage(context, url, view, radius);
    }

    //圆形头像
    public static void loadCircleImage(Context context, String url, CircleImageView view) {
        load(context, url, view, 0, true);
    }

    private static void load(final Context context, final String url, final ImageView view, final float radius, final boolean circle) {
        // Recorded before the empty check, so an empty URL still cancels any earlier answer for
        // this view, though the old picture stays on screen.
        LATEST_URL.put(view, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpUtils.get().url(url).build().execute(new Callback<Bitmap>() {
            @Override
            public Bitmap parseNetworkResponse(Response response, int id) {
                // decodeStream gives null for data it cannot decode, and onResponse then ignores
                // it.
                return BitmapFactory.decodeStream(response.body().byteStream());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                if (bitmap == null || !url.equals(LATEST_URL.get(view))) {
                    return;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                drawable.setCornerRadius(radius);
                // When true, setCircular overrides the corner radius, so circle loads pass a
                // radius of 0.
                drawable.setCircular(circle);
                view.setImageDrawable(drawable);
            }
        });
    }
}
