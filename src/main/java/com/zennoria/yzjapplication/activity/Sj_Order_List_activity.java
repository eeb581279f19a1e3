/*
 * Lists the user's shop orders from trader/orders. The reply is parsed with Gson into
 * Tread_OrderBean, and its nested data list feeds OrderAdapter, a BaseRecyclerAdapter used here as
 * a ListView adapter. Each row shows the shop name, order number and paid amount, and nests a
 * MyList filled by GoodsOrderAdapter with that order's goods. Back closes the screen.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.GoodsOrderAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.Tread_OrderBean;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.net.ApiClient;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 我的商家订单：每个订单的商品行由 GoodsOrderAdapter 显示
 */
public class Sj_Order_List_activity extends BaseActivity {
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.order_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.listview);
        findView(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        ApiClient.request("trader", "orders", new HashMap<String, String>(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The orders sit two levels deep: the reply's data is a DataBeanX whose own data
                // field holds the list. A null inner list still gives an adapter, which reports 0
                // rows.
                Tread_OrderBean.DataBeanX data = new Gson().fromJson(response, Tread_OrderBean.class).getData();
                if (data != null) {
                    // BaseRecyclerAdapter implements ListAdapter, which is why it can be set on a
                    // ListView.
                    listView.setAdapter(new OrderAdapter(data.getData()));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void viewClick(View view) {
        finish();
    }

    /**
     * An inner class so it can call the activity's getString. It sets mContext and mData directly
     * because the base constructor takes no arguments.
     */
    private class OrderAdapter extends BaseRecyclerAdapter<Tread_OrderBean.DataBeanX.DataBean> {
        OrderAdapter(List<Tread_OrderBean.DataBeanX.DataBean> orders) {
            // mContext must be set before any row is built, because onCreateViewHolder inflates
            // with it.
            this.mContext = Sj_Order_List_activity.this;
            this.mData = orders;
        }

        @Override
        public void convert(ViewHolder holder, int position) {
            Tread_OrderBean.DataBeanX.DataBean order = mData.get(position);
            holder.getView(R.id.tx_title, TextView.class).setText(order.getTrader_name());
            holder.getView(R.id.tx_name, TextView.class).setText(order.getOrder_sn());
            // The amount text is the yuan_ prefix followed by getPaymoney as received.
            holder.getView(R.id.tx_money, TextView.class).setText(getString(R.string.yuan_) + order.getPaymoney());
            // A new GoodsOrderAdapter is made on every bind, so a recycled row never keeps the
            // previous order's goods.
            holder.getView(R.id.my_list, MyList.class).setAdapter(new GoodsOrderAdapter(mContext, order.getGoods()));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.sj_order_item;
        }
    }
}
