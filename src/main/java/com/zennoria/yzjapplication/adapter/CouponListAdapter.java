/*
 * Binds a list of coupon beans into rows of the sj_quan_item layout, showing each coupon's title
 * and end date. Taps on a row's edit icon go to an optional listener. The context comes from the
 * constructor and the list from setData; the base adapter calls the inherited convert and
 * getItemLayoutId to build each row.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.Sj_Sction_Bean;

import java.util.List;

public class CouponListAdapter extends BaseRecyclerAdapter<Sj_Sction_Bean.DataBeanX.DataBean> {
    /**
     * Checked when the icon is clicked, not when the row is bound, so a listener set after rows
     * are bound still receives their taps.
     */
    private OnCouponClickListener mListener;

    public CouponListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference without sending any change notification, so rows redraw only
     * when a notify call is made elsewhere.
     */
    public void setData(List<Sj_Sction_Bean.DataBeanX.DataBean> mData) {
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        Sj_Sction_Bean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            String end = dataBean.getEnd();

            holder.getView(R.id.tx_title, TextView.class).setText(dataBean.getTitle());
            // The end value is shown after a fixed prefix, with no separator between them.
            holder.getView(R.id.tx_time, TextView.class).setText("有限期" + end);

            ImageView view = holder.getView(R.id.img_edit, ImageView.class);
            // The bean is stored in the icon's tag so the click handler reads whichever bean the
            // recycled view was last bound to.
            view.setTag(dataBean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Sj_Sction_Bean.DataBeanX.DataBean mDataBean = (Sj_Sction_Bean.DataBeanX.DataBean) v.getTag();
                        mListener.onCouponClick(mDataBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sj_quan_item;
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        mListener = listener;
    }

    //编辑优惠券的事件
    public interface OnCouponClickListener {
        void onCouponClick(Sj_Sction_Bean.DataBeanX.DataBean dataBean);
    }
}
