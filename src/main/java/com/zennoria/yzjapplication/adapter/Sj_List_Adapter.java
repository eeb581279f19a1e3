/*
 * Binds SJ_List_Bean.DataBean entries into sj_item rows through the hooks of BaseRecAdapter.
 * createViewHolder and bindViewHolder forward to createItemHolder and bindSjItem. Each row shows
 * an icon, name, and several text fields. A strip of five goods pictures with prices appears only
 * when the entry has at least five goods, and up to three coupon titles appear when it has any.
 * Tapping the row area opens SJ_Detail_New_Activity with the whole entry. The context and
 * inflateView used here come from the base class.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.base.BaseRecAdapter;
import com.zennoria.yzjapplication.base.BaseRecViewHolder;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

public class Sj_List_Adapter extends BaseRecAdapter {

    /**
     * The untyped list goes straight to the base class; bindViewHolder later casts each element to
     * SJ_List_Bean.DataBean, so every element must be of that type.
     */
    public Sj_List_Adapter(List datas) {
        super(datas);
    }

    public SjItemViewHolder createItemHolder() {
        return new SjItemViewHolder(inflateView(R.layout.sj_item));
    }

    /**
     * data is final so the click listener below can pass this exact entry on. A null entry leaves
     * the row as last bound.
     */
    public void bindSjItem(SjItemViewHolder holder, final SJ_List_Bean.DataBean data, int pos) {
        if (data != null) {
            // prefer the logo, else the first of the comma separated pictures
            if(!TextUtils.isEmpty(data.getLogo())){
                ImageLoader.loadRoundedImage(context,data.getLogo(),holder.icon,12);
            }else{
                String pic=data.getPic();
                if(!TextUtils.isEmpty(pic)){
                    // For "a.jpg,b.jpg" split gives two parts and only "a.jpg" is loaded. A lone
                    // "," splits to an empty array, because Java drops trailing empty strings, so
                    // the length check skips loading.
                    if(pic.contains(",")){
                        String[] picArr=pic.split(",");
                        if(picArr.length>0){
                            ImageLoader.loadRoundedImage(context,picArr[0],holder.icon,12);
                        }
                    }else{
                        ImageLoader.loadRoundedImage(context,pic,holder.icon,12);
                    }
                }

            }
            holder.title.setText(data.getName());
            holder.host.setText(data.getShot());
            holder.location.setText(data.getDistance());
            holder.message.setText(data.getDes());
            List<SJ_List_Bean.DataBean.GoodBean> goodlist = data.getGood();
            // The strip is all or nothing. With 7 goods the first five are shown, but with 4 goods
            // the whole strip is hidden, so indexes 0 to 4 below are always in range.
            if(goodlist!=null&&goodlist.size()>=5){
                holder.picLayout.setVisibility(View.VISIBLE);
                SJ_List_Bean.DataBean.GoodBean good1 = goodlist.get(0);
                // A null good skips only its own slot. That slot's picture and price then keep
                // whatever the recycled view last held.
                if (good1 != null) {
                    ImageLoader.loadRoundedImage(context, good1.getGpic(), holder.firstPic, 10);
                    holder.firstPrice.setText(context.getString(R.string.yuan_)+String.valueOf(good1.getGprice()));
                }
                SJ_List_Bean.DataBean.GoodBean good2 = goodlist.get(1);
                if (good2 != null){
                    ImageLoader.loadRoundedImage(context, good2.getGpic(), holder.secondPic, 10);
                    holder.secondPrice.setText(context.getString(R.string.yuan_)+String.valueOf(good2.getGprice()));
                }
                SJ_List_Bean.DataBean.GoodBean good3 = goodlist.get(2);
                if (good3!=null){
                    ImageLoader.loadRoundedImage(context, good3.getGpic(), holder.thirdPic, 10);
                    holder.thirdPrice.setText(context.getString(R.string.yuan_)+String.valueOf(good3.getGprice()));
                }
                SJ_List_Bean.DataBean.GoodBean good4 = goodlist.get(3);
                if (good4!=null){
                    ImageLoader.loadRoundedImage(context, good4.getGpic(), holder.fourthPic, 10);
                    holder.fourthPrice.setText(context.getString(R.string.yuan_)+String.valueOf(good4.getGprice()));
                }
                SJ_List_Bean.DataBean.GoodBean good5 = goodlist.get(4);
                if (good5!=null){
                    ImageLoader.loadRoundedImage(context, good5.getGpic(), holder.fifthPic, 10);
                    holder.fifthPrice.setText(context.getString(R.string.yuan_)+String.valueOf(good5.getGprice()));
                }

            }else{
                holder.picLayout.setVisibility(View.GONE);
            }
            List<SJ_List_Bean.DataBean.ConponBean> conponlist = data.getConpon();
            // Shows the coupon area for one or more coupons, and sets the second and third lines'
            // visibility in every case so recycled rows are reset.
            if(conponlist!=null&&conponlist.size()>0){
                holder.couponLayout.setVisibility(View.VISIBLE);
                // Always true inside this branch. It hides lines two and three first, and the
                // later checks switch them back on as the count allows.
                if(conponlist.size()>=1){
                    holder.secondMessage.setVisibility(View.GONE);
                    holder.thirdMessage.setVisibility(View.GONE);
                    SJ_List_Bean.DataBean.ConponBean conpon1=conponlist.get(0);
                    if(conpon1!=null){
                        holder.firstMessage.setText(conpon1.getTitle());
                    }
                }
                // Worked case: with exactly 2 coupons this block shows line two and keeps line
                // three hidden. The size>=3 block below is then skipped.
                if(conponlist.size()>=2){
                    holder.secondMessage.setVisibility(View.VISIBLE);
                    holder.thirdMessage.setVisibility(View.GONE);
                    SJ_List_Bean.DataBean.ConponBean conpon2=conponlist.get(1);
                    if(conpon2!=null){
                        holder.secondMessage.setText(conpon2.getTitle());
                    }
                }
                // With 3 or more coupons all three lines are visible, and any coupons beyond the
                // third are not shown.
                if(conponlist.size()>=3){
                    holder.secondMessage.setVisibility(View.VISIBLE);
                    holder.thirdMessage.setVisibility(View.VISIBLE);
                    SJ_List_Bean.DataBean.ConponBean conpon3=conponlist.get(2);
                    if(conpon3!=null){
                        holder.thirdMessage.setText(conpon3.getTitle());
                    }
                }
            }else{
                holder.couponLayout.setVisibility(View.GONE);
            }
            // Only the rollLayout area reacts to taps, not the whole row.
            holder.rollLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SJ_Detail_New_Activity.class).putExtra("sj_Bean",data));
                }
            });

        }
    }

    @Override
    public void bindViewHolder(BaseRecViewHolder holder, Object data, int pos) {
        // The cast holds as long as the list passed to the constructor contains only DataBean
        // entries and createViewHolder supplies SjItemViewHolder.
        bindSjItem((SjItemViewHolder) holder, (SJ_List_Bean.DataBean) data, pos);
    }

    @Override
    public BaseRecViewHolder createViewHolder() {
        return createItemHolder();
    }


    /**
     * Collects the row's views once at creation so bindSjItem can fill them directly.
     */
    class SjItemViewHolder extends BaseRecViewHolder {

        public TextView title;

        public LinearLayout rollLayout;

        public ImageView icon;

        public TextView host;

        public TextView location;

        public LinearLayout couponLayout;

        public TextView message;

        public TextView firstMessage;

        public TextView secondMessage;

        public TextView thirdMessage;

        public LinearLayout picLayout;

        public ImageView firstPic;

        public ImageView secondPic;

        public ImageView thirdPic;

        public ImageView fourthPic;

        public ImageView fifthPic;

        public RelativeLayout firstRow;

        public RelativeLayout secondRow;

        public RelativeLayout thirdRow;

        public RelativeLayout fourthRow;

        public RelativeLayout fifthRow;

        public TextView firstPrice;

        public TextView secondPrice;

        public TextView thirdPrice;

        public TextView fourthPrice;

        public TextView fifthPrice;

        public SjItemViewHolder(View view) {
            super(view);
            title=(TextView)view.findViewById(R.id.tx_txt);
            rollLayout=(LinearLayout)view.findViewById(R.id.lin_roll);
            icon=(ImageView)view.findViewById(R.id.img_icon);
            host=(TextView)view.findViewById(R.id.tx_sj_host);
            location=(TextView)view.findViewById(R.id.sj_locat);
            couponLayout=(LinearLayout)view.findViewById(R.id.rel_quan);
            message=(TextView)view.findViewById(R.id.tx_sj_msg);
            firstMessage=(TextView) view.findViewById(R.id.txt_msg_1);
            secondMessage=(TextView) view.findViewById(R.id.txt_msg_2);
            thirdMessage=(TextView) view.findViewById(R.id.txt_msg_3);
            picLayout=(LinearLayout)view.findViewById(R.id.rel_pic);
            firstPic=view.findViewById(R.id.sj_pic_1);
            secondPic=view.findViewById(R.id.sj_pic_2);
            thirdPic=view.findViewById(R.id.sj_pic_3);
            fourthPic=view.findViewById(R.id.sj_pic_4);
            fifthPic=view.findViewById(R.id.sj_pic_5);
            firstRow=view.findViewById(R.id.rel_1);
            secondRow=view.findViewById(R.id.rel_2);
            thirdRow=view.findViewById(R.id.rel_3);
            fourthRow=view.findViewById(R.id.rel_4);
            fifthRow=view.findViewById(R.id.rel_5);
            firstPrice=view.findViewById(R.id.tx_1);
            secondPrice=view.findViewById(R.id.tx_2);
            thirdPrice=view.findViewById(R.id.tx_3);
            fourthPrice=view.findViewById(R.id.tx_4);
            fifthPrice=view.findViewById(R.id.tx_5);
        }
    }


}
