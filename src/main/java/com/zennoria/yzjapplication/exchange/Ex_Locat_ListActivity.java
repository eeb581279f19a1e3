/*
 * Screen that loads the user's saved shipping entries from the user/address endpoint and lists
 * each as name and phone above the address line. Item clicks are wired only when the intent
 * carries isSel set to true; then the tapped entry is returned to the caller and the screen
 * closes. The bean list and the displayed rows are built in the same order, so a row's position
 * indexes its bean.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;
import com.zennoria.yzjapplication.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 收货地址列表；带 isSel 打开时，点一条返回结果码 2 和 dataBean
 */
public class Ex_Locat_ListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Starts empty and is replaced only after a successful load, so before that there are no rows
     * to tap.
     */
    private List<Ex_Locat_List_Bean.DataBean> addresses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.locat_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.listview);
        findView(R.id.img_back).setOnClickListener(this);
        if (getIntent().getBooleanExtra("isSel", false)) {
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        // Sent with an empty parameter map; ApiClient adds the token when one is stored.
        ApiClient.request("user", "address", new HashMap<String, String>(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                List<Ex_Locat_List_Bean.DataBean> data = new Gson().fromJson(response, Ex_Locat_List_Bean.class).getData();
                // A response without a data array leaves the previous list and adapter unchanged.
                if (data == null) {
                    return;
                }
                addresses = data;
                List<String> rows = new ArrayList<>();
                for (Ex_Locat_List_Bean.DataBean bean : addresses) {
                    rows.add(bean.getShipping_name() + "  " + bean.getShipping_phone() + "\n" + bean.getShipping_address());
                }
                listView.setAdapter(new ArrayAdapter<>(Ex_Locat_ListActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns result code 2 with the bean under dataBean; position indexes addresses directly
        // because rows were built from it in order.
        setResult(2, new Intent().putExtra("dataBean", addresses.get(position)));
        finish();
    }

    @Override
    public void viewClick(View view) {
        finish();
    }
}
