/*
 * Lists users in sj_user_item rows with username, creation time and an amount followed by a unit
 * string, plus an optional state toggle. Whether the toggle area shows is fixed by stateVisible at
 * construction. When it shows, its selected look comes from up_agent, and taps report the row
 * position through OnStateClickListener via the adapter's single onClick. setData and addData
 * change the list without notifying, while clear empties it and redraws.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.Sj_User_Bean;

import java.util.List;

public class UserListAdapter extends BaseRecyclerAdapter<Sj_User_Bean.DataBeanX.DataBean> implements View.OnClickListener {
    /**
     * Read on every bind and never changed after the constructor, since there is no setter.
     */
    private boolean stateVisible;//状态显示隐藏

    private OnStateClickListener mListener;

    public UserListAdapter(Context mContext, boolean stateVisible) {
        this.mContext = mContext;
        this.stateVisible = stateVisible;
    }

    /**
     * 设置数据集合
     */
    public void setData(List<Sj_User_Bean.DataBeanX.DataBean> mData) {
        this.mData = mData;
    }

    /**
     * 追加数据
     */
    public void addData(List<Sj_User_Bean.DataBeanX.DataBean> moreData) {
        // Appends into the current list object in place, without a change notification.
        mData.addAll(moreData);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the list object itself, so the list passed to setData is emptied too;
        // notifyDataSetChanged then redraws with no rows.
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        Sj_User_Bean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            holder.getView(R.id.tx_phone_num, TextView.class).setText(dataBean.getUsername());
            holder.getView(R.id.tx_time, TextView.class).setText(dataBean.getCreate_time());
            // The amount is followed by the yuan_dh resource string, with no separator.
            holder.getView(R.id.tx_telephone_fare, TextView.class).setText(dataBean.getShop_money() + mContext.getResources().getString(R.string.yuan_dh));

            LinearLayout layState = holder.getView(R.id.lin_state, LinearLayout.class);
            TextView txState = holder.getView(R.id.tx_state, TextView.class);
            String up_agent = dataBean.getUp_agent();
            // An up_agent of "0", empty or null draws the state unselected; any other value, such
            // as "1", draws it selected.
            if (stateVisible) {
                layState.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(up_agent)) {
                    if (up_agent.equals("0")) {
                        txState.setSelected(false);
                    } else {
                        txState.setSelected(true);
                    }
                } else {
                    txState.setSelected(false);
                }

                // The position at bind time is kept as the tag, so onClick can report it without
                // the holder.
                txState.setTag(position);
                txState.setOnClickListener(this);
            } else {
                layState.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_state:
                // Only tx_state views registered in convert reach this branch, and each carries an
                // Integer position tag.
                int position = (int) v.getTag();
                if (mListener != null) {
                    mListener.onStateClick(position);
                }
                break;
            default:
                break;
        }
    }

    public void setOnStateClickListener(OnStateClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sj_user_item;
    }

    public interface OnStateClickListener {
        void onStateClick(int pos);
    }
}
