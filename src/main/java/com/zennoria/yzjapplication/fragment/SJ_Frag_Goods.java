/*
 * Shows a shop's goods, keeps a cart with a running total and a discount label, and opens the
 * payment screen with the cart. Quantity changes come from two adapters: the goods list reports by
 * position in goodsList, and the cart popup reports by position in selectedGoods. Each change
 * moves totalPrice by one unit price, then refreshes the total text, the discount label (picked
 * from sorted coupon thresholds) and the item badge, and copies the new num across the two lists.
 * Broadcasts with the actions car_bro and order_bro open the cart or submit the order, and
 * SelectionListener mirrors count, amount and discount to the host.
 */
package com.zennoria.yzjapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Godos_PayActivity;
import com.zennoria.yzjapplication.adapter.GoodsEditAdapter;
import com.zennoria.yzjapplication.adapter.SJ_Goods_Recycle_Adapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//商家详情 商品页
public class SJ_Frag_Goods extends BaseLazyFragment implements View.OnClickListener, SJ_Goods_Recycle_Adapter.OnCountChangeListener, GoodsEditAdapter.OnCountChangeListener {
    private RelativeLayout bottomLayout; //底部布局
    private RecyclerView goodsRecycler;
    private TextView payAmountText;//合计
    private TextView discountText;//折扣
    private TextView goodsCountText;//商品数量
    private RelativeLayout carLayout;

    /**
     * Shop passed in through the "sj_bean" argument; its goods and coupons fill the screen, and
     * its cart field is set from selectedGoods just before payment.
     */
    private SJ_List_Bean.DataBean shopData; //商店数据
    private List<SJ_List_Bean.DataBean.GoodBean> goodsList; //商品数据
    private UserConfig userConfig;
    private SJ_Goods_Recycle_Adapter goodsAdapter;
    /**
     * Running amount; each add, subtract or remove changes it by one unit price, and clearing the
     * cart sets it back to 0.
     */
    private double totalPrice = 0.00; //总金额
    /**
     * Cart contents, shared with the popup's adapter; onAdd2 puts in the very bean objects taken
     * from goodsList, so a bean's num is its quantity in both lists.
     */
    private List<SJ_List_Bean.DataBean.GoodBean> selectedGoods = new ArrayList<>();
    private ListView carListView;//弹出框
    private PopupWindow carPopup;
    private GoodsEditAdapter carAdapter;
    private TextView carCountText;//购物车已选择几件
    private View carPopupView;
    private CartReceiver cartReceiver;
    /**
     * Coupon thresholds in ascending order; updateDiscount reads this list and discountTitles by
     * the same index.
     */
    private List<Float> discountThresholds = new ArrayList<>(); //折扣门槛集合
    private List<String> discountTitles = new ArrayList<>(); //折扣标题集合

    /**
     * Host callback that mirrors the item count, amount and discount label; it can be null, so
     * every call to it is guarded.
     */
    private SelectionListener listener;

    @Override
    protected int getLayoutId() {
        userConfig = UserConfig.instance();
        return R.layout.frag_goods;
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without this argument shopData stays null, and then the goods setup and order
            // submission do nothing.
            shopData = (SJ_List_Bean.DataBean) bundle.getSerializable("sj_bean");
        }
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_rel);
        goodsRecycler = (RecyclerView) view.findViewById(R.id.listview_goods);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        payAmountText = (TextView) view.findViewById(R.id.tx_all);
        discountText = (TextView) view.findViewById(R.id.tx_dk);
        goodsCountText = (TextView) view.findViewById(R.id.tx_goods_num);
        carLayout = (RelativeLayout) view.findViewById(R.id.rel_car);
        TextView payButton = (TextView) view.findViewById(R.id.tx_pay_order); //支付
        carLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        setupGoodsAndCoupons();
        // The receiver registered here is removed again in onDestroy.
        registerCartReceiver();
    }

    /**
     * 注冊購物車監聽廣播
     */
    private void registerCartReceiver() {
        // car_bro opens the cart popup and order_bro submits the order, so both can be triggered
        // from outside this fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction("car_bro");
        filter.addAction("order_bro");
        cartReceiver = new CartReceiver();
        getActivity().registerReceiver(cartReceiver, filter);
    }

    /**
     * 接收购物车开关广播
     */
    public class CartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //控制购物车显示
            if (action.equals("car_bro")) {
                // A popup that is already showing is left alone, so repeated broadcasts don't
                // stack popups.
                if (carPopup != null && carPopup.isShowing())
                    return;
                else
                    showCartPopup();
            } else if (action.equals("order_bro")) {//提交订单
                // Submitting needs a login token; without one the login screen is opened instead.
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                } else {
                    if (carPopup != null && carPopup.isShowing())
                        carPopup.dismiss();
                    //提交订单；
                    if (shopData != null) {
                        if (selectedGoods.size() > 0) {
                            // The current cart is attached to the shop bean and sent with the
                            // total to the payment screen, the same path the pay button takes.
                            shopData.setGood_car(selectedGoods);
                            startActivity(new Intent(getActivity(), SJ_Godos_PayActivity.class).putExtra("sj_bean", shopData).putExtra("money", totalPrice));
                        } else {
                            showToast(getString(R.string.pay_no));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cartReceiver != null) {
            getActivity().unregisterReceiver(cartReceiver);
        }
    }

    /**
     * Builds the goods list and the coupon data once from shopData; goods without entries leave
     * the recycler without an adapter.
     */
    private void setupGoodsAndCoupons() {
        if (shopData != null) {
            goodsList = shopData.getGood();
            if (goodsList != null && goodsList.size() > 0) {
                goodsAdapter = new SJ_Goods_Recycle_Adapter(getActivity(), goodsList);
                goodsAdapter.setListener(this);
                goodsRecycler.setAdapter(goodsAdapter);
            }
            List<SJ_List_Bean.DataBean.ConponBean> couponList = shopData.getConpon();
            if (couponList != null && couponList.size() > 0) {
                for (SJ_List_Bean.DataBean.ConponBean couponBean : couponList) {
                    // Sorting after each add leaves the thresholds in ascending order once the
                    // loop ends.
                    discountThresholds.add(couponBean.getQdiscount()); //门槛集合
                    Collections.sort(discountThresholds);
                }

                // Titles are then gathered threshold by threshold, so their order follows the
                // ascending thresholds, with empty titles and repeats skipped. For coupons at 100
                // and 50 listed in that order, the title of the 50 coupon comes first.
                for (float discount : discountThresholds) {
                    for (SJ_List_Bean.DataBean.ConponBean couponBean : couponList) {
                        if (discount == couponBean.getQdiscount()) {
                            String discountTitle = couponBean.getTitle();
                            if (!TextUtils.isEmpty(discountTitle) && !discountTitles.contains(discountTitle)) {
                                discountTitles.add(discountTitle);
                            }
                        }
                    }
                }
            } else {
                // With no coupons the discount label is hidden, and updateDiscount later finds no
                // thresholds.
                discountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_car: //选择商品
                showCartPopup();
                break;
            // Clearing resets every place the cart shows: popup count, badge, host, total,
            // discount label, the cart list, and each good's num in the main list.
            case R.id.lin_clean_all: //清空
                carCountText.setText("已选择：0件");
                goodsCountText.setVisibility(View.GONE);
                goodsCountText.setText("0");
                if (listener != null) {
                    listener.onCountChanged(0);
                }

                totalPrice = 0.00;
                updateTotalText(String.valueOf(totalPrice));
                hideDiscount();

                selectedGoods.clear();
                if (carAdapter != null) {
                    carAdapter.notifyDataSetChanged();
                }
                if (carPopup != null && carPopup.isShowing()) {
                    carPopup.dismiss();
                }
                //主界面全部清空
                if (goodsList != null && goodsList.size() > 0) {
                    for (SJ_List_Bean.DataBean.GoodBean bean : goodsList) {
                        bean.setNum(0);
                    }
                }
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tx_pay_order://去支付
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                } else {
                    //提交订单；
                    if (shopData != null) {
                        if (selectedGoods.size() > 0) {
                            shopData.setGood_car(selectedGoods);
                            startActivity(new Intent(getActivity(), SJ_Godos_PayActivity.class).putExtra("sj_bean", shopData).putExtra("money", totalPrice));
                        } else {
                            showToast(getString(R.string.pay_no));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Hiding also sends an empty label to the host so that its discount display is cleared too.
     */
    private void hideDiscount() {
        discountText.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDiscountChanged("");
        }
    }

    /**
     * 底部购物车弹出框
     */
    private void showCartPopup() {
        // The popup is rebuilt on every call with a fresh adapter over selectedGoods, and
        // carCountText then points at this popup's text.
        carPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_car_dialog, null);
        carListView = (ListView) carPopupView.findViewById(R.id.listview);
        carAdapter = new GoodsEditAdapter(getActivity(), selectedGoods);
        carAdapter.setOnCountChangeListener(this);
        carListView.setAdapter(carAdapter);
        //已选择几个商品
        carCountText = (TextView) carPopupView.findViewById(R.id.tx_goods_nm);
        refreshCartCount();
        LinearLayout footer = (LinearLayout) carPopupView.findViewById(R.id.lin_clean_all);
        footer.setOnClickListener(this);
        carPopup = new PopupWindow(carPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        carPopup.setFocusable(true);
        carPopup.setOutsideTouchable(true);
        carPopup.setTouchable(true);
        carPopup.setAnimationStyle(R.style.pop_shop_anim);
        // 在底部显示
        carPopup.showAtLocation(carPopupView, Gravity.BOTTOM, 0, bottomLayout.getHeight());
    }

    /**
     * 计算总和
     * 点击后自动添加  //点击加号  判断是否已经添加过这条数据。没添加过则添加。添加过则让购物车对应商品数量+1
     *
     * @param position
     */
    @Override
    public void onAdd2(int position, int num) {
        // Here position indexes goodsList, unlike onAdd, where it indexes selectedGoods.
        if (goodsList != null && goodsList.size() > 0) {
            SJ_List_Bean.DataBean.GoodBean bean = goodsList.get(position);
            if(bean != null) {
                //选中购物车加数量
                if (!selectedGoods.contains(bean)) {
                    // A good joins the cart only on its first add; later adds just raise its num.
                    selectedGoods.add(bean);
                }
                // Each tap adds one unit price, whatever num is: a good at 12.50 tapped twice adds
                // 25.00.
                double money = bean.getGprice();
                totalPrice = totalPrice + money;
                // The absolute value is shown and used for the discount, formatted to two
                // decimals, so 37.5 becomes 37.50.
                double amount = Math.abs(totalPrice);
                DecimalFormat df = new DecimalFormat("##0.00");
                updateTotalText(df.format(amount));
                updateDiscount(amount);
                // num comes from the adapter and is stored as it is; refreshCartCount then sums
                // the nums of the cart.
                bean.setNum(num);
                refreshCartCount();
            }
        }
    }

    //合计
    private void updateTotalText(String s) {
        // The host receives the same formatted string that is shown here.
        payAmountText.setText("应付金额：¥" + s);

        if (listener != null) {
            listener.onPriceChanged(s);
        }
    }

    //折扣
    private void updateDiscount(double amount) {
        // Picks the title of the highest threshold the amount reaches. With thresholds 50, 100 and
        // 200, an amount of 30 hides the label, 250 shows the third title, and 120 falls between
        // 100 and 200 in the loop and shows the second.
        if (discountThresholds.size() > 0) {
            int thresholdCount = discountThresholds.size();
            if (amount < discountThresholds.get(0)) {//金额小于折扣的第一个门槛 不享受折扣
                hideDiscount();
            } else {
                if (amount >= discountThresholds.get(thresholdCount - 1)) { //大于或等于最后一个门槛
                    discountText.setVisibility(View.VISIBLE);
                    // A title is set only when there are at least as many titles as thresholds;
                    // otherwise the label is made visible and its text is left unchanged.
                    if (discountTitles.size() > thresholdCount - 1) {
                        discountText.setText(discountTitles.get(thresholdCount - 1)); //折扣的标题名称
                        if (listener != null) {
                            listener.onDiscountChanged(discountTitles.get(thresholdCount - 1));
                        }
                    }
                } else {
                    //不满足上面条件的情况
                    if (thresholdCount >= 2) {
                        discountText.setVisibility(View.VISIBLE);
                        for (int a = 0; a < thresholdCount; a++) {
                            // The amount is below the last threshold here, so a match is found at
                            // some a < thresholdCount - 1 and get(a + 1) stays in range.
                            if (amount >= discountThresholds.get(a) && amount < discountThresholds.get(a + 1)) {
                                if (discountTitles.size() > thresholdCount - 1) {
                                    discountText.setText(discountTitles.get(a));
                                    if (listener != null) {
                                        listener.onDiscountChanged(discountTitles.get(a));
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            hideDiscount();
        }
    }

    /**
     * position选中的是那件商品；num当前状态剩余几个
     */
    @Override
    public void onSubtract2(int position, int num) {
        if (goodsList != null && goodsList.size() > 0) {
            SJ_List_Bean.DataBean.GoodBean bean = goodsList.get(position);
            if(bean != null) {
                //数量为0时从已选商品中移除
                if (num == 0) {
                    selectedGoods.remove(bean);
                }
                // The price is taken off even when num reaches 0, so the total also drops by the
                // last unit.
                double money = bean.getGprice();
                totalPrice = totalPrice - money;
                double amount = Math.abs(totalPrice);
                DecimalFormat df = new DecimalFormat("##0.00");
                updateTotalText(df.format(amount));
                updateDiscount(amount);
                bean.setNum(num);
                refreshCartCount();
            }
        }
    }

    /**
     * @param position 购物车中的位置
     * @param num      当前数量
     */
    @Override
    public void onAdd(int position, int num) {
        // Here position indexes selectedGoods; the matching good in goodsList is found by gid so
        // that the main list shows the new num.
        if (selectedGoods != null && selectedGoods.size() > 0) {
            SJ_List_Bean.DataBean.GoodBean bean = selectedGoods.get(position);
            if(bean != null) {
                double money = bean.getGprice();
                totalPrice = totalPrice + money;
                double amount = Math.abs(totalPrice);
                DecimalFormat df = new DecimalFormat("##0.00");
                updateTotalText(df.format(amount));
                updateDiscount(amount);
                bean.setNum(num);
                refreshCartCount();

                String gid = bean.getGid();
                if (goodsList != null && goodsList.size() > 0) {
                    for (SJ_List_Bean.DataBean.GoodBean goodBean : goodsList) {
                        if (goodBean.getGid().equals(gid)) {
                            goodBean.setNum(num);
                            if (goodsAdapter != null)
                                goodsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSubtract(int position, int num) {
        // Works like onAdd but takes one unit price off.
        if (selectedGoods != null && selectedGoods.size() > 0) {
            SJ_List_Bean.DataBean.GoodBean bean = selectedGoods.get(position);
            if(bean != null) {
                double money = bean.getGprice();
                totalPrice = totalPrice - money;
                double amount = Math.abs(totalPrice);
                DecimalFormat df = new DecimalFormat("##0.00");
                updateTotalText(df.format(amount));
                updateDiscount(amount);
                bean.setNum(num);
                refreshCartCount();

                String gid = bean.getGid();
                if (goodsList != null && goodsList.size() > 0) {
                    for (SJ_List_Bean.DataBean.GoodBean goodBean : goodsList) {
                        if (goodBean.getGid().equals(gid)) {
                            goodBean.setNum(num);
                            if (goodsAdapter != null)
                                goodsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRemove(int position, int count) {
        if (selectedGoods != null && selectedGoods.size() > 0) {
            SJ_List_Bean.DataBean.GoodBean bean = selectedGoods.get(position);
            if(bean != null) {
                // The good leaves the cart, and the adapter is given the shortened list again.
                selectedGoods.remove(bean);
                if (carAdapter != null) {
                    carAdapter.setData(selectedGoods);
                    carAdapter.notifyDataSetChanged();
                }
                // The count is refreshed before the good's num changes, so it sums the cart
                // without this good.
                refreshCartCount();
                double money = bean.getGprice();
                totalPrice = totalPrice - money;
                double amount = Math.abs(totalPrice);
                DecimalFormat df = new DecimalFormat("##0.00");
                updateTotalText(df.format(amount));
                updateDiscount(amount);
                bean.setNum(count);

                String gid = bean.getGid();
                if (goodsList != null && goodsList.size() > 0) {
                    for (SJ_List_Bean.DataBean.GoodBean goodBean : goodsList) {
                        if (goodBean.getGid().equals(gid)) {
                            // The main list's copy receives the count passed in by the cart
                            // adapter, found by gid as in onAdd.
                            goodBean.setNum(count);
                            if (goodsAdapter != null)
                                goodsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void refreshCartCount() {
        // Starts at the number of distinct goods, which is 0 for an empty cart, and otherwise is
        // replaced by the sum of their nums: two goods with nums 2 and 3 give 5.
        int totalCount = selectedGoods.size();
        if (selectedGoods.size() > 0) {
            int num = 0;
            for (SJ_List_Bean.DataBean.GoodBean bean : selectedGoods) {
                num = num + bean.getNum();
            }
            totalCount = num;
        }
        // carCountText stays null until the popup has been opened once.
        if (carCountText != null) {
            carCountText.setText("已选择：" + totalCount + "件");
        }

        if (totalCount > 0) {
            goodsCountText.setVisibility(View.VISIBLE);
            goodsCountText.setText(String.valueOf(totalCount));
            if (listener != null) {
                listener.onCountChanged(totalCount);
            }
        } else {
            goodsCountText.setVisibility(View.GONE);
            if (listener != null) {
                listener.onCountChanged(0);
            }
        }
    }

    /**
     * The host sets this to receive updates; until then changes are not reported.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host uses to mirror the cart: the item count, the formatted amount without the
     * currency sign, and the discount title or an empty string.
     */
    public interface SelectionListener {
        void onCountChanged(int count);

        void onPriceChanged(String price);

        void onDiscountChanged(String content);
    }
}
