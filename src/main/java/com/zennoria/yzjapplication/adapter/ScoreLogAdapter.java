/*
 * Shows score change log entries in score_log_item rows with the note, creation time and score
 * change. setData replaces the list and addData appends a further page in place. Neither sends a
 * change notification.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.Userscorelog;

import java.util.List;

public class ScoreLogAdapter extends BaseRecyclerAdapter<Userscorelog.DataBeanX.DataBean>{
    public ScoreLogAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置数据集合
     */
    public void setData(List<Userscorelog.DataBeanX.DataBean> mData) {
        // Keeps the caller's list object itself, so later addData calls grow that same list.
        this.mData = mData;
    }

    /**
     * 追加数据
     */
    public void addData(List<Userscorelog.DataBeanX.DataBean> moreData) {
        // Appends into the current list object in place, so the list handed to setData grows too.
        mData.addAll(moreData);
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        Userscorelog.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null){
            holder.getView(R.id.tx_name,TextView.class).setText(dataBean.getNote());
            holder.getView(R.id.tx_time,TextView.class).setText(dataBean.getCreate_at());
            // The change value is set as returned by the bean, with no sign or unit added here.
            holder.getView(R.id.change,TextView.class).setText(dataBean.getChange_score());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.score_log_item;
    }
}
