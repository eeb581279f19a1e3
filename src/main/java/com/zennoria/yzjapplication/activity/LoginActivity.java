/*
 * Logs the user in. A click sends the typed phone and password to the user/login endpoint through
 * ApiClient. A reply with code 200 stores data.token in the shared UserConfig instance and closes
 * the screen, any other code shows the server's msg, and a network error shows the exception
 * message.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;
import android.widget.EditText;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 登录：服务器返回的 token 存入 UserConfig 后关闭
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit, passwordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findView(R.id.ed_phone);
        passwordEdit = (EditText) findView(R.id.ed_password);
        // Only the login button gets a listener, so every viewClick is a login attempt.
        findView(R.id.tx_login).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void viewClick(View view) {
        // Values are sent exactly as typed, empty strings included.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        ApiClient.request("user", "login", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // code and msg are read from the top-level object. A missing key or a non-JSON
                    // body throws JSONException, which is only logged, and the screen stays open.
                    if (jo.getInt("code") == 200) {
                        UserConfig.instance().token = jo.getJSONObject("data").getString("token");
                        // The token is stored before finish, so it is already in place when this
                        // screen closes.
                        finish();
                    } else {
                        showToast(jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }
        });
    }
}
