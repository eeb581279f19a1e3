/*
 * Process-wide holder for the login token, created on the first call to instance() and read by
 * each API request.
 */
package com.zennoria.yzjapplication.bean;

/**
 * 当前用户：登录后保存服务器给的 token，空表示未登录。
 */
public class UserConfig {
    private static UserConfig instance;
    public String token;

    public static synchronized UserConfig instance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }
}
