/*
 * Shows the goods of one order as read-only sj_order_de_item rows: title, price after the currency
 * prefix, rounded picture and quantity. The list is fixed at construction and this class has no
 * setter, so rows change only if that list object itself is changed.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.Tread_OrderBean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class GoodsOrderAdapter extends BaseRecyclerAdapter<Tread_OrderBean.DataBeanX.DataBean.GoodsBean> {
    public GoodsOrderAdapter(Context mContext, List<Tread_OrderBean.DataBeanX.DataBean.GoodsBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        Tread_OrderBean.DataBeanX.DataBean.GoodsBean goodsBean = mData.get(position);
        if (goodsBean != null) {
            holder.getView(R.id.tx_title, TextView.class).setText(goodsBean.getPro_title());
            holder.getView(R.id.price, TextView.class).setText(mContext.getString(R.string.yuan_) + goodsBean.getPro_price());
            // Corner radius 10, the same as the editable goods rows.
            ImageLoader.loadRoundedImage(mContext, goodsBean.getPro_pic(), holder.getView(R.id.img_pic, ImageView.class), 10);
            // Quantity appears as "×" followed by the number, for example "×2".
            holder.getView(R.id.tx_num, TextView.class).setText("×" + goodsBean.getPro_number());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sj_order_de_item;
    }
}
