/*
 * Binds a list of CommodyList.DataBean goods into rows inflated from item_grid_re. Each row shows
 * a picture, a title led by a shop logo, the current price, a struck-through old price, sales, a
 * coupon amount and an optional commission line. setItems swaps in a whole new list and redraws
 * every row. onCreateViewHolder and onBindViewHolder only forward to createItemHolder and
 * bindItem, which do the work. Tapping a row opens Goods_DetailActivity with that row's bean.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.custom.DrawableImageSpan;
import com.zennoria.yzjapplication.utils.AppConstants;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter {
    private static final String TAG = RecycleAdapter.class.getSimpleName();
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called; setItems may
     * later replace it with null.
     */
    private List<CommodyList.DataBean> items=new ArrayList<>();

    public RecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it. It then asks RecyclerView to
     * rebind every visible row, since no finer change information is given.
     */
    public void setItems(List<CommodyList.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only ever builds Re_ViewHolder instances.
        bindItem((Re_ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public Re_ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // without adding it twice; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_re, parent, false);
        return new Re_ViewHolder(view);
    }

    public void bindItem(@NonNull Re_ViewHolder holder, int position) {
        // Held in a final local so the click listener below can capture this exact bean. A null
        // entry leaves the recycled row showing whatever it was last bound to.
        final CommodyList.DataBean item = items.get(position);
        if (item != null) {
            ImageLoader.loadImage(context,item.getPic(), holder.image,10);
            // Only the value 1 selects the first logo; any other value, including 0 or unexpected
            // numbers, falls back to the second.
            int res = item.getIsTmall() == 1 ? R.mipmap.logo_home_tamll : R.mipmap.logo_home_taobao;
            // the shop logo is drawn over the first of the two leading spaces
            SpannableString spannableString=new SpannableString("  "+item.getTitle());
            Drawable drawable=context.getResources().getDrawable(res);
            // Gives the drawable explicit bounds from its minimum width and height, since a
            // Drawable's bounds are otherwise an empty rectangle.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            // The span covers only index 0 to 1, the first space. EXCLUSIVE_EXCLUSIVE means text
            // inserted at either edge is not pulled into the span.
            spannableString.setSpan(new DrawableImageSpan(drawable),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(spannableString);
            holder.price.setText(context.getString(R.string.yuan_)+item.getPrice());
            String zhuan=item.getShare_com();
            // Hides the commission for an empty or null value, the literal text "null", or exactly
            // "0". For example "0.00" is none of these, so it would still be shown.
            if(TextUtils.isEmpty(zhuan)||zhuan.equals("null")||zhuan.equals("0")){
                holder.commission.setVisibility(View.GONE);
            }else{
                holder.commission.setVisibility(View.VISIBLE);
                // Visibility is set in both branches because recycled rows keep the state of the
                // item they last showed.
                holder.commission.setText(context.getString(R.string.zhuan)+item.getShare_com()+AppConstants.COMMISSION_SUFFIX);
            }
            holder.oldPrice.setText(context.getString(R.string.old_price)+context.getString(R.string.yuan_)+item.getOrg_Price());
            // setFlags replaces the paint's flags rather than adding to them. After this the text
            // paint carries only strike-through and anti-alias.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.sales.setText(context.getString(R.string.mouth_sale)+item.getSales_num());
            holder.coupon.setText(item.getQuan_price()+context.getString(R.string.much));

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole bean travels as the "goodsBean" extra, so its type must be one
                    // that Intent.putExtra accepts.
                    context.startActivity(new Intent(context, Goods_DetailActivity.class).putExtra("goodsBean", item));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list, as allowed by setItems(null), as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up each child view once per inflated row, so bindItem can set content without repeated
     * findViewById calls.
     */
    public class Re_ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public TextView title;

        public TextView price;

        public TextView oldPrice;

        public TextView sales;

        public TextView coupon;

        public TextView commission;

        public ImageView smallIcon;

        public LinearLayout root;

        public Re_ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.tx_title);
            price = (TextView) itemView.findViewById(R.id.tx_money);
            sales = (TextView) itemView.findViewById(R.id.people);
            coupon = (TextView) itemView.findViewById(R.id.quan_num);
            commission = itemView.findViewById(R.id.zhuan);
            oldPrice = itemView.findViewById(R.id.tx_old_price);
            smallIcon = itemView.findViewById(R.id.img_small_icon);
            root = itemView.findViewById(R.id.lin_root);
        }
    }
}
