/*
 * Rows for the goods on the payment page, built from SJ_List_Bean goods entries through
 * BaseRecyclerAdapter. Each row shows the title, unit price, quantity and a rounded picture.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

/**
 * 支付页的商品行：标题、单价、数量、图片
 */
public class GoodsAdapter extends BaseRecyclerAdapter<SJ_List_Bean.DataBean.GoodBean> {
    public GoodsAdapter(Context mContext, List<SJ_List_Bean.DataBean.GoodBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        SJ_List_Bean.DataBean.GoodBean goodBean = mData.get(position);
        // A null entry skips binding, so a recycled row keeps whatever it showed last.
        if (goodBean != null) {
            holder.getView(R.id.tx_title, TextView.class).setText(goodBean.getGtitle());
            // gprice is a double, so concatenation prints Java's default form; for example, 12.5
            // shows as 12.5 and 12 shows as 12.0.
            holder.getView(R.id.price, TextView.class).setText(mContext.getString(R.string.yuan_) + goodBean.getGprice());
            // num is the cart quantity, so 3 shows as ×3.
            holder.getView(R.id.tx_num, TextView.class).setText("×" + goodBean.getNum());
            ImageLoader.loadRoundedImage(mContext, goodBean.getGpic(), holder.getView(R.id.img_pic, ImageView.class), 10);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sj_order_de_item;
    }
}
