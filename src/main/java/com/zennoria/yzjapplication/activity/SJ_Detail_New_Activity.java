/*
 * Shows one shop, with its name in the title and its goods in SJ_Frag_Goods placed into fl_goods.
 * A full sj_Bean extra is shown at once. Otherwise sj_phone and sj_order are sent to trader/detail
 * under a loading dialog, and the returned data object is parsed into the same bean type.
 * JiFen_Goods_Activity reuses all of this unchanged.
 */
package com.zennoria.yzjapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.fragment.SJ_Frag_Goods;
import com.zennoria.yzjapplication.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 商家详情：sj_Bean 直接显示；只有 sj_phone/sj_order 时先从服务器取这个商家。商品由 SJ_Frag_Goods 显示。
 */
public class SJ_Detail_New_Activity extends BaseActivity {
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.sj_detail;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.tx_title);
        findView(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        // The extra takes priority, and the request below runs only when it is missing.
        SJ_List_Bean.DataBean bean = (SJ_List_Bean.DataBean) getIntent().getSerializableExtra("sj_Bean");
        if (bean != null) {
            showShop(bean);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", getIntent().getStringExtra("sj_phone"));
        params.put("order", getIntent().getStringExtra("sj_order"));
        // Both callbacks dismiss the dialog first, so it closes on success, server error, parse
        // error and network failure alike.
        showPd(this, getString(R.string.loading));
        ApiClient.request("trader", "detail", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dismissPd();
                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo.getInt("code") == 200) {
                        // data is read back as a string and parsed again with Gson into the same
                        // DataBean type used on the extra path.
                        showShop(new Gson().fromJson(jo.getString("data"), SJ_List_Bean.DataBean.class));
                    } else {
                        showToast(jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the screen keeps its empty title and
                    // no goods.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissPd();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Uses replace rather than add, so a second call still leaves a single goods fragment. The
     * bean goes to the fragment under the key sj_bean, with a lowercase b, which differs from the
     * sj_Bean intent key.
     */
    private void showShop(SJ_List_Bean.DataBean bean) {
        titleText.setText(bean.getName());
        SJ_Frag_Goods fragment = new SJ_Frag_Goods();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sj_bean", bean);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_goods, fragment).commit();
    }

    @Override
    public void viewClick(View view) {
        // Only img_back is registered, and the id check limits finish to that view.
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
