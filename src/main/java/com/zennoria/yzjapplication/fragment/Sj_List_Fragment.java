/*
 * Lazy fragment that lists the shops of one category. Once its views are set up, it posts the
 * SJ_Cate argument as cid to trader/list and hands the parsed shops to a new Sj_List_Adapter. The
 * request runs each time initViews runs, and an error only shows a toast, leaving the list without
 * an adapter.
 */
package com.zennoria.yzjapplication.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Sj_List_Adapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.net.ApiClient;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 一个分类（参数 SJ_Cate）下的商家列表
 */
public class Sj_List_Fragment extends BaseLazyFragment {
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.sj_list_frag;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HashMap<String, String> params = new HashMap<>();
        // getArguments() must carry SJ_Cate, so the fragment has to be created with that bundle.
        params.put("cid", getArguments().getString("SJ_Cate"));
        ApiClient.request("trader", "list", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                List<SJ_List_Bean.DataBean> shops = new Gson().fromJson(response, SJ_List_Bean.class).getData();
                recyclerView.setAdapter(new Sj_List_Adapter(shops));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }
        });
    }
}
