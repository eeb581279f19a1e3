/*
 * Binds shop beans into sj_item rows with a shop icon, name, hot value, distance, description, a
 * strip of five goods with prices and up to three coupon titles. The icon comes from the logo URL,
 * falling back to the first entry of a comma-separated picture field. The goods strip and coupon
 * block hide themselves when the data is too short. Because rows are recycled, both containers get
 * their visibility set in each branch instead of relying on the layout's default.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class ShopListAdapter extends BaseRecyclerAdapter<SJ_List_Bean.DataBean> {
    public ShopListAdapter(Context mContext, List<SJ_List_Bean.DataBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Replaces the reference only; no change notification is sent.
     */
    public void setData(List<SJ_List_Bean.DataBean> mData) {
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        SJ_List_Bean.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            ImageView imgIcon = holder.getView(R.id.img_icon, ImageView.class);
            String logoUrl = dataBean.getLogo();
            // The logo is used when present; the picture field is read only when the logo is empty
            // or null.
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.loadRoundedImage(mContext, logoUrl, imgIcon, 12);
            } else {
                String pic = dataBean.getPic();
                if (!TextUtils.isEmpty(pic)) {
                    // A multi-value field uses its first entry, so "a.jpg,b.jpg" loads "a.jpg". A
                    // value made only of commas splits into an empty array, so nothing is loaded.
                    if (pic.contains(",")) {
                        String[] split = pic.split(",");
                        if (split.length > 0) {
                            ImageLoader.loadRoundedImage(mContext, split[0], imgIcon, 12);
                        }
                    } else {
                        ImageLoader.loadRoundedImage(mContext, pic, imgIcon, 12);
                    }
                } else {
                    // Clearing the drawable keeps a recycled row from showing the previous shop's
                    // icon.
                    imgIcon.setImageDrawable(null);
                }
            }
            holder.getView(R.id.tx_txt, TextView.class).setText(dataBean.getName());
            holder.getView(R.id.tx_sj_host, TextView.class).setText(dataBean.getShot());
            // Distance is shown as the bean returns it, with no unit added here.
            holder.getView(R.id.sj_locat, TextView.class).setText(dataBean.getDistance());
            holder.getView(R.id.tx_sj_msg, TextView.class).setText(dataBean.getDes());
            // Container for the five goods thumbnails and prices.
            LinearLayout rel_pic = holder.getView(R.id.rel_pic, LinearLayout.class);

            ImageView img_1 = holder.getView(R.id.sj_pic_1, ImageView.class);
            ImageView img_2 = holder.getView(R.id.sj_pic_2, ImageView.class);
            ImageView img_3 = holder.getView(R.id.sj_pic_3, ImageView.class);
            ImageView img_4 = holder.getView(R.id.sj_pic_4, ImageView.class);
            ImageView img_5 = holder.getView(R.id.sj_pic_5, ImageView.class);
            RelativeLayout rel_1 = holder.getView(R.id.rel_1, RelativeLayout.class);
            RelativeLayout rel_2 = holder.getView(R.id.rel_2, RelativeLayout.class);
            RelativeLayout rel_3 = holder.getView(R.id.rel_3, RelativeLayout.class);
            RelativeLayout rel_4 = holder.getView(R.id.rel_4, RelativeLayout.class);
            RelativeLayout rel_5 = holder.getView(R.id.rel_5, RelativeLayout.class);
            TextView tx_1 = holder.getView(R.id.tx_1, TextView.class);
            TextView tx_2 = holder.getView(R.id.tx_2, TextView.class);
            TextView tx_3 = holder.getView(R.id.tx_3, TextView.class);
            TextView tx_4 = holder.getView(R.id.tx_4, TextView.class);
            TextView tx_5 = holder.getView(R.id.tx_5, TextView.class);
            List<SJ_List_Bean.DataBean.GoodBean> goodBeanList = dataBean.getGood();
            // The strip is all or nothing: it needs at least five goods and shows the first five.
            // With three or four goods it is hidden entirely, and goods past the fifth are
            // ignored.
            if (goodBeanList != null && goodBeanList.size() >= 5) {
                rel_pic.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(mContext, goodBeanList.get(0).getGpic(), img_1, 10);
                // Each price is the currency prefix followed by the raw price value.
                tx_1.setText(mContext.getString(R.string.yuan_) + goodBeanList.get(0).getGprice());

                ImageLoader.loadRoundedImage(mContext, goodBeanList.get(1).getGpic(), img_2, 10);
                tx_2.setText(mContext.getString(R.string.yuan_)+ goodBeanList.get(1).getGprice());

                ImageLoader.loadRoundedImage(mContext, goodBeanList.get(2).getGpic(), img_3, 10);
                tx_3.setText(mContext.getString(R.string.yuan_) + goodBeanList.get(2).getGprice());

                ImageLoader.loadRoundedImage(mContext, goodBeanList.get(3).getGpic(), img_4, 10);
                tx_4.setText(mContext.getString(R.string.yuan_) + goodBeanList.get(3).getGprice());

                ImageLoader.loadRoundedImage(mContext, goodBeanList.get(4).getGpic(), img_5, 10);
                tx_5.setText(mContext.getString(R.string.yuan_) + goodBeanList.get(4).getGprice());

            } else {
                rel_pic.setVisibility(View.GONE);
            }
            List<SJ_List_Bean.DataBean.ConponBean> conpon = dataBean.getConpon();
            // An empty or null coupon list hides the whole coupon block.
            if (conpon != null && conpon.size() > 0) {
                holder.getView(R.id.rel_quan, LinearLayout.class).setVisibility(View.VISIBLE);
                // The three size checks run in order, and each later one overrides the visibility
                // set before it. This first check is always true once size is above 0 and hides
                // the second and third titles; size 2 then shows the second, and size 3 shows
                // both. With three coupons, for example, the second and third title views end up
                // visible with the second and third coupons' titles.
                if (conpon.size() >= 1) {
                    holder.getView(R.id.txt_msg_2, TextView.class).setVisibility(View.GONE);
                    holder.getView(R.id.txt_msg_3, TextView.class).setVisibility(View.GONE);
                    SJ_List_Bean.DataBean.ConponBean conponBean = conpon.get(0);
                    if (conponBean != null) {
                        holder.getView(R.id.txt_msg_1, TextView.class).setText(conponBean.getTitle());
                    }
                }
                if (conpon.size() >= 2) {
                    holder.getView(R.id.txt_msg_2, TextView.class).setVisibility(View.VISIBLE);
                    holder.getView(R.id.txt_msg_3, TextView.class).setVisibility(View.GONE);
                    SJ_List_Bean.DataBean.ConponBean conponBean = conpon.get(1);
                    if (conponBean != null) {
                        holder.getView(R.id.txt_msg_2, TextView.class).setText(conponBean.getTitle());
                    }
                }
                if (conpon.size() >= 3) {
                    holder.getView(R.id.txt_msg_2, TextView.class).setVisibility(View.VISIBLE);
                    holder.getView(R.id.txt_msg_3, TextView.class).setVisibility(View.VISIBLE);
                    SJ_List_Bean.DataBean.ConponBean conponBean = conpon.get(2);
                    if (conponBean != null) {
                        holder.getView(R.id.txt_msg_3, TextView.class).setText(conponBean.getTitle());
                    }
                }
            } else {
                holder.getView(R.id.rel_quan, LinearLayout.class).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sj_item;
    }
}
