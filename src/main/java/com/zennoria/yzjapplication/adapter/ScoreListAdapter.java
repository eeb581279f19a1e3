/*
 * Binds score-list beans into score_item rows showing a round icon, name, score and update time.
 * Tapping a row opens JiFen_Goods_Activity for that entry. The click handler captures the bound
 * bean and passes its phone and order values as the "sj_phone" and "sj_order" extras.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.JiFen_Goods_Activity;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.ScoreListBean;
import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class ScoreListAdapter extends BaseRecyclerAdapter<ScoreListBean.DataBeanX.DataBean> {
    public ScoreListAdapter(Context mContext, List<ScoreListBean.DataBeanX.DataBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        // Declared final so the anonymous click listener can capture it. Each bind installs a new
        // listener, so a recycled row opens the bean it currently shows.
        final ScoreListBean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            ImageLoader.loadCircleImage(mContext, dataBean.getIcon(), holder.getView(R.id.icon, CircleImageView.class));
            holder.getView(R.id.name, TextView.class).setText(dataBean.getName());
            holder.getView(R.id.jf_num, TextView.class).setText(dataBean.getScore());
            holder.getView(R.id.time, TextView.class).setText(dataBean.getUpdate_at());
            holder.getView(R.id.rel_roll, RelativeLayout.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the adapter's context with plain string keys, the same pair
                    // that ShopFocusAdapter sends.
                    mContext.startActivity(new Intent(mContext, JiFen_Goods_Activity.class).putExtra("sj_phone", dataBean.getPhone()).putExtra("sj_order", dataBean.getOrder()));
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.score_item;
    }
}
