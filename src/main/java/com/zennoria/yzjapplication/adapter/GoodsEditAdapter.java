/*
 * Shows editable goods rows with title, description, sales, stock, price, a rounded picture and a
 * quantity counter with plus and minus icons. Each bind stores the row position and the row's
 * count TextView as tags on both icons and points both at this adapter's single onClick. That
 * handler updates the visible count and reports the change through OnCountChangeListener. The
 * bean's num is read only when binding; clicks change the TextView text, not the bean.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseRecyclerAdapter;
import com.zennoria.yzjapplication.base.ViewHolder;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class GoodsEditAdapter extends BaseRecyclerAdapter<SJ_List_Bean.DataBean.GoodBean> implements View.OnClickListener {
    /**
     * Optional; each callback is skipped while it is null.
     */
    private OnCountChangeListener mListener;

    public GoodsEditAdapter(Context mContext, List<SJ_List_Bean.DataBean.GoodBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * 设置数据集合
     */
    public void setData(List<SJ_List_Bean.DataBean.GoodBean> mData) {
        // Swaps the list reference only; no change notification is sent here.
        this.mData = mData;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        SJ_List_Bean.DataBean.GoodBean dataBean = mData.get(position);
        if (dataBean != null) {
            holder.getView(R.id.des, TextView.class).setText(dataBean.getGdes());
            holder.getView(R.id.sale_num, TextView.class).setText("销量" + dataBean.getGsell());
            holder.getView(R.id.num_all, TextView.class).setText("库存" + dataBean.getGtotle());
            holder.getView(R.id.tx_title, TextView.class).setText(dataBean.getGtitle());
            holder.getView(R.id.price, TextView.class).setText(mContext.getString(R.string.yuan_) + dataBean.getGprice());
            // Rounded corners with radius 10, passed to ImageLoader.
            ImageLoader.loadRoundedImage(mContext, dataBean.getGpic(), holder.getView(R.id.img_pic, ImageView.class), 10);
            ImageView imgSubtract = holder.getView(R.id.img_subtract, ImageView.class);
            ImageView imgAdd = holder.getView(R.id.img_add, ImageView.class);
            TextView txNum = holder.getView(R.id.tx_num, TextView.class);
            txNum.setText(String.valueOf(dataBean.getNum()));

            // Each icon gets two keyed tags: tag_first holds the position at this bind and
            // tag_second the count view, so onClick needs no lookup into the holder or the list.
            imgSubtract.setTag(R.id.tag_first, position);
            imgSubtract.setTag(R.id.tag_second, txNum);
            imgSubtract.setOnClickListener(this);

            imgAdd.setTag(R.id.tag_first, position);
            imgAdd.setTag(R.id.tag_second, txNum);
            imgAdd.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both icons share this handler, so the view id decides the branch.
        switch (v.getId()) {
            case R.id.img_add:
                //加
                int positionAdd = (int) v.getTag(R.id.tag_first);
                TextView tx_add = (TextView) v.getTag(R.id.tag_second);
                // The current count is taken from the displayed text. Empty text makes the click
                // do nothing, and non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                String addText = tx_add.getText().toString();
                if (!TextUtils.isEmpty(addText)) {
                    int num = Integer.valueOf(addText);
                    // Example: text "3" becomes "4" and onAdd(position, 4) is called.
                    int newNum = num + 1;
                    tx_add.setText(String.valueOf(newNum));
                    if (mListener != null) {
                        mListener.onAdd(positionAdd, newNum);
                    }
                }
                break;
            case R.id.img_subtract:
                int position = (int) v.getTag(R.id.tag_first);
                TextView tx_num = (TextView) v.getTag(R.id.tag_second);
                String subtractText = tx_num.getText().toString();
                if (!TextUtils.isEmpty(subtractText)) {
                    int sNum = Integer.valueOf(subtractText);
                    // At 1 the count is not lowered: the text stays "1" and onRemove is called
                    // with 0, leaving the removal to the listener.
                    if (sNum == 1) {
                        if (mListener != null) {
                            mListener.onRemove(position, 0);
                        }
                    } else {
                        // Example: text "3" becomes "2" and onSubtract(position, 2) is called.
                        int newNum = sNum - 1;
                        tx_num.setText(String.valueOf(newNum));
                        if (mListener != null) {
                            mListener.onSubtract(position, newNum);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sj_goods_item;
    }

    /**
     * Each callback receives the row position as of its last bind and the new count.
     */
    public interface OnCountChangeListener {
        //加号
        void onAdd(int position, int num);

        //减号
        void onSubtract(int position, int num);

        //删除商品
        void onRemove(int position, int num);
    }
}
