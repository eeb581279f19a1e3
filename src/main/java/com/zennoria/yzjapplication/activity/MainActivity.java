/*
 * Start screen. It asks the trader/cate endpoint for the shop categories and, once the reply
 * arrives, hands them to Sj_Meua_Adapter for the ViewPager. Until then the pager has no adapter. A
 * network error only shows a toast.
 */
package com.zennoria.yzjapplication.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Sj_Meua_Adapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.SJ_Meua_Bean;
import com.zennoria.yzjapplication.net.ApiClient;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 启动页：从服务器取商家分类，每个分类一页商家列表
 */
public class MainActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        ApiClient.request("trader", "cate", new HashMap<String, String>(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The whole reply is parsed with Gson, and no code field is checked here. A null
                // data list leaves the pager without an adapter.
                List<SJ_Meua_Bean.DataBean> menus = new Gson().fromJson(response, SJ_Meua_Bean.class).getData();
                if (menus != null) {
                    // getSupportFragmentManager ties the pager's pages to this activity's fragment
                    // manager.
                    viewPager.setAdapter(new Sj_Meua_Adapter(getSupportFragmentManager(), menus));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Nothing here registers this activity as a click listener, so the body is left empty.
     */
    @Override
    public void viewClick(View view) {
    }
}
