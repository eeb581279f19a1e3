/*
 * Initializes the shared ApiClient with the base URL from string resources when the application
 * process starts.
 */
package com.zennoria.yzjapplication;

import android.app.Application;

import com.zennoria.yzjapplication.net.ApiClient;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.init(getString(R.string.api_base_url));
    }
}
