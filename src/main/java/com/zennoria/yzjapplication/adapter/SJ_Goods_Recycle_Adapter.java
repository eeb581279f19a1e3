/*
 * Shows a list of SJ_List_Bean goods rows. Each row has a title, price, picture, description,
 * sales and stock labels, and an editable count with subtract and add buttons. The adapter itself
 * is the click listener for both buttons. bindGoods stores the row position and the row's count
 * TextView as tags on each button, and onClick reads them back. onClick then changes the number
 * shown and reports the new value through OnCountChangeListener. The count lives only in the
 * TextView once shown; the beans are not updated here, so a listener must be set with setListener
 * before clicks for changes to reach anything else. Tapping the picture opens MyImage_showActivity
 * with that single image.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.MyImage_showActivity;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SJ_Goods_Recycle_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The caller's list itself, kept by reference; getItemCount treats null as empty.
     */
    private List<SJ_List_Bean.DataBean.GoodBean> goods;
    /**
     * Optional; when null, button clicks still change the displayed count but report nothing.
     */
    private OnCountChangeListener listener;

    public SJ_Goods_Recycle_Adapter(Context context, List<SJ_List_Bean.DataBean.GoodBean> goods) {
        this.context = context;
        this.goods=goods;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe cast since createGoodsViewHolder is the only holder factory.
        bindGoods((Goods_ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    @NonNull
    public Goods_ViewHolder createGoodsViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sj_goods_item, parent, false);
        return new Goods_ViewHolder(view);
    }

    public void bindGoods(@NonNull Goods_ViewHolder holder, int position) {
        SJ_List_Bean.DataBean.GoodBean bean = goods.get(position);
        if (bean != null) {
            holder.title.setText(bean.getGtitle());
            holder.price.setText(context.getString(R.string.yuan_) + bean.getGprice());
            ImageLoader.loadRoundedImage(context, bean.getGpic(), holder.picture, 10);
            // Seeds the count view from the bean. From then on onClick reads and writes this text,
            // not the bean.
            holder.count.setText(String.valueOf(bean.getNum()));
            holder.description.setText(bean.getGdes());
            // Both labels are a fixed prefix joined directly to the raw number with no spacing or
            // formatting.
            holder.saleNum.setText("销量"+bean.getGsell());
            holder.stock.setText("库存"+bean.getGtotle());
            // the buttons carry the item position and the count view for onClick
            holder.subtractButton.setTag(R.id.tag_first, position);
            // Storing the count view as a tag lets the shared onClick update the right row without
            // holding the holder. The two distinct tag ids keep position and view apart on the
            // same button.
            holder.subtractButton.setTag(R.id.tag_second, holder.count);
            holder.subtractButton.setOnClickListener(this);
            holder.addButton.setTag(R.id.tag_first, position);
            holder.addButton.setTag(R.id.tag_second, holder.count);
            holder.addButton.setOnClickListener(this);
            // Copied into a final local so the listener below captures this row's picture address
            // at bind time.
            final String pic = bean.getGpic();
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null picture makes the tap do nothing.
                    if (!TextUtils.isEmpty(pic)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(pic);
                        // Sends a one-element list with starting position 0, the only valid index.
                        context.startActivity(new Intent(context, MyImage_showActivity.class).
                                putStringArrayListExtra("imgList", list).
                                putExtra("position", 0));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the two button ids are handled; any other view
        // that uses this listener is ignored.
        switch (v.getId()) {
            case R.id.img_subtract:
                int subPosition = (int) v.getTag(R.id.tag_first);
                TextView subCountView = (TextView) v.getTag(R.id.tag_second);
                String subText = subCountView.getText().toString();
                // Empty count text is ignored, so neither the view nor the listener changes.
                if (!TextUtils.isEmpty(subText)) {
                    int num = Integer.valueOf(subText);
                    // Stops at zero: "1" becomes "0" and onSubtract2 receives 0, while a click on
                    // "0" changes nothing and sends no callback.
                    if (num == 0) return;
                    num -= 1;
                    subCountView.setText(String.valueOf(num));
                    if (listener != null) listener.onSubtract2(subPosition, num);
                }
                break;
            case R.id.img_add:
                int addPosition = (int) v.getTag(R.id.tag_first);
                TextView addCountView = (TextView) v.getTag(R.id.tag_second);
                String addText = addCountView.getText().toString();
                if (!TextUtils.isEmpty(addText)) {
                    int num = Integer.valueOf(addText);
                    // No upper limit such as stock is checked here; "3" becomes "4" and onAdd2
                    // receives 4.
                    num += 1;
                    addCountView.setText(String.valueOf(num));
                    if (listener != null) listener.onAdd2(addPosition, num);
                }
                break;
        }
    }

    /**
     * Both callbacks get the row position captured at bind time and the count already shown after
     * the change.
     */
    public interface OnCountChangeListener {
        void onAdd2(int pos, int count);

        void onSubtract2(int pos, int count);
    }

    public void setListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Holds each row's child views, found once when the row is inflated.
     */
    public class Goods_ViewHolder extends RecyclerView.ViewHolder {

        public ImageView subtractButton;
        public ImageView addButton;
        public ImageView picture;
        public TextView count;
        public TextView title;
        public TextView price;
        public TextView description;
        public TextView saleNum;
        public TextView stock;

        public Goods_ViewHolder(View itemView) {
            super(itemView);
            subtractButton = itemView.findViewById(R.id.img_subtract);
            addButton = itemView.findViewById(R.id.img_add);
            picture = itemView.findViewById(R.id.img_pic);
            count = itemView.findViewById(R.id.tx_num);
            title = itemView.findViewById(R.id.tx_title);
            price = itemView.findViewById(R.id.price);
            description=itemView.findViewById(R.id.des);
            saleNum=itemView.findViewById(R.id.sale_num);
            stock=itemView.findViewById(R.id.num_all);
        }
    }
}
