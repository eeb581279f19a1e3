/*
 * Shows followed shops in shop_focus_item rows with a rounded avatar, name and hot value. Tapping
 * a row's go button opens SJ_Detail_New_Activity. Data arrives through setData and later pages
 * through addData. Each row's click listener captures that row's bean, so the tapped shop's phone
 * and order are passed.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.Shop_Bean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class ShopFocusAdapter extends BaseRecyclerAdapter<Shop_Bean.DataBeanX.DataBean>{
    public ShopFocusAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置数据集合
     */
    public void setData(List<Shop_Bean.DataBeanX.DataBean> mData) {
        // Replaces the reference only; no notify call is made here.
        this.mData = mData;
    }

    /**
     * 追加数据
     */
    public void addData(List<Shop_Bean.DataBeanX.DataBean> moreData) {
        // Adds to the current list in place, changing the list that was given to setData.
        mData.addAll(moreData);
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        final Shop_Bean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null){
            ImageView iconView = holder.getView(R.id.img_icon, ImageView.class);
            // Radius 12, the same as the shop icon in the shop list.
            ImageLoader.loadRoundedImage(mContext, dataBean.getAvatar(), iconView, 12);
            holder.getView(R.id.name,TextView.class).setText(dataBean.getName());
            holder.getView(R.id.num,TextView.class).setText(dataBean.getHot());
            holder.getView(R.id.tx_go,TextView.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the same "sj_phone" and "sj_order" extras that ScoreListAdapter sends,
                    // here to the shop detail screen.
                    mContext.startActivity(new Intent(mContext, SJ_Detail_New_Activity.class).putExtra("sj_phone", dataBean.getPhone()).putExtra("sj_order", dataBean.getOrder()));
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.shop_focus_item;
    }
}
