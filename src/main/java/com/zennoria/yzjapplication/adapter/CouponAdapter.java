/*
 * Rows for the coupon picker. Each row shows a coupon title and an img_sel mark, and the mark is
 * visible only on the row whose index equals selectPosition. Works with a RecyclerView or a
 * ListView through BaseRecyclerAdapter.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;

import java.util.List;

/**
 * 优惠券选择弹窗的列表，选中的一行带标记
 */
public class CouponAdapter extends BaseRecyclerAdapter<SJ_List_Bean.DataBean.ConponBean> {
    /**
     * Index of the marked row. A value outside the list, such as -1, marks no row.
     */
    private int selectPosition;

    public CouponAdapter(Context mContext, List<SJ_List_Bean.DataBean.ConponBean> mData, int selectPosition) {
        this.mContext = mContext;
        this.mData = mData;
        this.selectPosition = selectPosition;
    }

    /**
     * Only stores the index, so call notifyDataSetChanged afterwards or the old mark stays on
     * screen.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        SJ_List_Bean.DataBean.ConponBean conponBean = mData.get(position);
        if (conponBean != null) {
            holder.getView(R.id.tx_title, TextView.class).setText(conponBean.getTitle());
        }
        // INVISIBLE rather than GONE keeps the mark's space, so titles do not shift when the
        // selection changes.
        holder.getView(R.id.img_sel, View.class).setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.coupon_sel_item;
    }
}
