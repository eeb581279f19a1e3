/*
 * Binds product beans into item_grid cells. Each cell shows a picture, price, monthly sales,
 * coupon amount, a struck-through original price, an optional commission label and a title led by
 * an inline logo chosen from the bean's ctype. Strings join resource prefixes and suffixes with
 * the bean values. DrawableImageSpan draws the logo in place of the title's first character.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.custom.DrawableImageSpan;
import com.zennoria.yzjapplication.utils.AppConstants;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class GoodsGridAdapter extends BaseRecyclerAdapter<CommodyList.DataBean> {
    public GoodsGridAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置数据集合
     */
    public void setData(List<CommodyList.DataBean> mData) {
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        CommodyList.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            // This call uses loadImage with a radius argument of 10, not the rounded loader used
            // by the other adapters.
            ImageLoader.loadImage(mContext, dataBean.getPic(), holder.getView(R.id.img, ImageView.class), 10);
            holder.getView(R.id.tx_money, TextView.class).setText(mContext.getString(R.string.yuan_) + dataBean.getPrice());
            holder.getView(R.id.people, TextView.class).setText(mContext.getString(R.string.mouth_sale) + dataBean.getSales_num());
            holder.getView(R.id.quan_num, TextView.class).setText(dataBean.getQuan_price() + mContext.getString(R.string.much));
            holder.getView(R.id.tx_old_price, TextView.class).setText(mContext.getString(R.string.old_price) + mContext.getString(R.string.yuan_) + dataBean.getOrg_Price());
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
            holder.getView(R.id.tx_old_price, TextView.class).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            String share_com = dataBean.getShare_com();
            TextView txZhuan = holder.getView(R.id.zhuan, TextView.class);
            // The label is hidden for an empty or null value, the literal text "null" or exactly
            // "0"; a value such as "0.0" still shows it.
            if (TextUtils.isEmpty(share_com) || share_com.equals("null") || share_com.equals("0")) {
                txZhuan.setVisibility(View.GONE);
            } else {
                txZhuan.setVisibility(View.VISIBLE);
                txZhuan.setText(mContext.getString(R.string.zhuan) + dataBean.getShare_com() + AppConstants.COMMISSION_SUFFIX);
            }
            // Default logo, kept for any ctype outside 1 to 4, so such items show the same logo as
            // ctype 1.
            int imgResId = R.mipmap.logo_home_taobao;
            switch (dataBean.getCtype()) {
                case 1://淘宝
                    imgResId = R.mipmap.logo_home_taobao;
                    break;
                case 2://天猫
                    imgResId = R.mipmap.logo_home_tamll;
                    break;
                case 3://京东
                    imgResId = R.mipmap.logo_home_jd;
                    break;
                case 4://拼多多
                    imgResId = R.mipmap.logo_home_pindd;
                    break;
            }
            // The text starts with two spaces and the span covers index 0 only. The first space is
            // drawn as the logo and the second separates it from the title, so "Shoes" renders as
            // logo, space, "Shoes".
            SpannableString spannable = new SpannableString("  " + dataBean.getTitle());
            Drawable drawable = mContext.getResources().getDrawable(imgResId);
            // Bounds must be set before the span draws; the minimum width and height keep the
            // drawable at its intrinsic size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spannable.setSpan(new DrawableImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getView(R.id.tx_title, TextView.class).setText(spannable);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_grid;
    }

}
