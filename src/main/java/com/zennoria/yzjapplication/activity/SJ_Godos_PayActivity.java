/*
 * Runs checkout for one shop's cart. It takes the order total and shop data from the launching
 * Intent, keeps the coupons the total qualifies for, and lists the goods. Each coupon change is
 * turned by builderBean into an order object and posted to trader/buy with type price, which
 * refreshes the total, paid and cut labels. Pay posts the same object with type order, together
 * with the pickup or delivery mode and address. The order string in that reply goes to the Alipay
 * SDK on a worker thread, and the result returns through mHandler.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.pay.AlipayResult;
import com.zennoria.yzjapplication.adapter.GoodsAdapter;
import com.zennoria.yzjapplication.adapter.CouponAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.bean.SJ_Order_Bean;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.net.ApiClient;
import com.zennoria.yzjapplication.exchange.Ex_Locat_ListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SJ_Godos_PayActivity extends BaseActivity {
    /**
     * True for in-store pickup, false for delivery. Each tap on lin_type_sel flips it, and the
     * location tap, the pay check and orderPay's shopType all read it.
     */
    private boolean inStore = true;
    private TextView selCanTv, selPsTv;
    private LinearLayout linSelPs, linSelLocat;
    private MyList myList;
    private TextView nameTv, addressTv;
    private TextView youhuiNo, youhuiSel;
    private TextView tx_shouldMoney, tx_all_money, tx_cut_money;
    /**
     * Set to this in getLayoutId, so anonymous callbacks, adapters and dialogs below can use the
     * activity.
     */
    private SJ_Godos_PayActivity context;
    /**
     * Coupons this order may use. Filled once in initDatas and never changed afterwards, so the
     * popup's positions and indexOf always refer to this same list.
     */
    private List<SJ_List_Bean.DataBean.ConponBean> conpons = new ArrayList<>();
    /**
     * Order total from the Intent extra "money", or 0 if absent. It is used only to test each
     * coupon's qdiscount threshold.
     */
    private double money;
    private SJ_List_Bean.DataBean dataBean;
    /**
     * Cart goods from dataBean. Every order object is built from them, so price and pay requests
     * always carry the same items.
     */
    private List<SJ_List_Bean.DataBean.GoodBean> goodBeen;
    //有优惠券选择框
    private PopupWindow morePop;
    //当前选中的优惠券
    private SJ_List_Bean.DataBean.ConponBean conponBeanSel;
    //已确认使用并显示的优惠券
    private SJ_List_Bean.DataBean.ConponBean conponBeanUsed;
    //优惠券弹窗加载的布局
    private View savePopView;

    //选择的收货地址信息
    private String address, name, phone;

    @Override
    protected int getLayoutId() {
        context = this;
        return R.layout.sj_goods_pay;
    }

    @Override
    protected void initViews() {
        linSelPs = (LinearLayout) findView(R.id.lin_type_sel);
        linSelPs.setOnClickListener(this);
        selCanTv = (TextView) findView(R.id.tx_sel_dn);
        selPsTv = (TextView) findView(R.id.tx_sel_ws);
        linSelLocat = (LinearLayout) findView(R.id.lin_locat);
        linSelLocat.setOnClickListener(this);
        ImageView imgBack = (ImageView) findView(R.id.img_back);
        imgBack.setOnClickListener(this);
        myList = (MyList) findView(R.id.my_list);
        nameTv = (TextView) findView(R.id.sj_msg_1);
        addressTv = (TextView) findView(R.id.sj_msg_2);
        RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.rel_youhui);
        relativeLayout.setOnClickListener(this);
        youhuiNo = (TextView) findView(R.id.youhui_no);
        youhuiSel = (TextView) findView(R.id.youhui_sel);
        tx_shouldMoney = (TextView) findView(R.id.tx_money);
        tx_all_money = (TextView) findView(R.id.tx_all_money);
        tx_cut_money = (TextView) findView(R.id.tx_cut_money);
        TextView tx_pay = (TextView) findView(R.id.tx_pay);
        tx_pay.setOnClickListener(this);
        // If the Intent or its sj_bean extra is missing, initDatas is skipped: no coupons, goods
        // or price are loaded, and money stays at 0.
        Intent intent = getIntent();
        if (intent != null) {
            money = intent.getDoubleExtra("money", 0);
            dataBean = (SJ_List_Bean.DataBean) intent.getSerializableExtra("sj_bean");
            if (dataBean != null) {
                initDatas(dataBean);
            }
        }
    }

    private void initDatas(SJ_List_Bean.DataBean dataBean) {
        nameTv.setText(dataBean.getName());
        addressTv.setText(dataBean.getAddr());
        List<SJ_List_Bean.DataBean.ConponBean> allConpons = dataBean.getConpon();
        //优惠券
        if (allConpons != null && allConpons.size() > 0) {
            // Keeps coupons whose qdiscount the total reaches. With money 50, coupons at 30 or 50
            // are kept and one at 60 is dropped; null entries are skipped.
            for (SJ_List_Bean.DataBean.ConponBean bean : allConpons) {
                if (bean != null) {
                    float qdiscount = bean.getQdiscount();
                    if (money >= qdiscount) {
                        conpons.add(bean);
                    }
                }
            }
            if (conpons.size() > 0) {
                youhuiNo.setVisibility(View.GONE);
                youhuiSel.setVisibility(View.VISIBLE);
                //默认选中第一张可用的券
                conponBeanSel = conpons.get(0);
                // isReqPrice false only labels the coupon and marks it in use. The price request
                // at the end of this method covers it, so startup sends one request rather than
                // two.
                useCoupon(conponBeanSel, false);
            } else {
                youhuiNo.setVisibility(View.VISIBLE);
                youhuiSel.setVisibility(View.GONE);
            }
        } else {
            youhuiNo.setVisibility(View.VISIBLE);
            youhuiSel.setVisibility(View.GONE);
        }
        //商品
        goodBeen = dataBean.getGood_car();
        // With no goods the list is hidden, and builderBean then sends an empty goods array.
        if (goodBeen != null && goodBeen.size() > 0) {
            myList.setVisibility(View.VISIBLE);
            GoodsAdapter goodsAdapter = new GoodsAdapter(context, goodBeen);
            myList.setAdapter(goodsAdapter);
        } else {
            myList.setVisibility(View.GONE);
        }
        //先计算价格
        SJ_Order_Bean orderBean = builderBean(dataBean.getPhone(), goodBeen, conponBeanSel);
        // conponBeanSel is still null when no coupon qualified, so this first price request then
        // goes without a coupon.
        if (orderBean != null) {
            getPrice(orderBean);
        }
    }

    /**
     * 获取到当前价格，及优惠
     *
     * @param orderBean
     */
    private void getPrice(SJ_Order_Bean orderBean) {
        // Both callbacks dismiss this dialog. onSuccess does so after parsing, even when parsing
        // throws JSONException.
        showPd(context, getString(R.string.loading));
        Map<String, String> postMap = new HashMap<>();
        postMap.put("type", "price");
        postMap.put("product", ProductJsonBuilder.toJson(orderBean));
        // The product field carries the order object serialized by ProductJsonBuilder; type price
        // asks only for the amounts.
        ApiClient.request("trader", "buy", postMap, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissPd();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // Any code other than 200 shows the server's msg and leaves every label as it
                    // was.
                    int code = jo.getInt("code");
                    if (code == 200) {
                        JSONObject data = jo.getJSONObject("data");
                        // Each field is optional, and a missing one leaves its label unchanged.
                        if (data.has("amount")) {
                            String amount = data.getString("amount");
                            tx_all_money.setText(getString(R.string.yuan_) + amount);
                        }
                        if (data.has("paymoney")) {
                            String paymoney = data.getString("paymoney");
                            tx_shouldMoney.setText(paymoney);
                        }
                        if (data.has("reduce")) {
                            String reduce = data.getString("reduce");
                            if (!TextUtils.isEmpty(reduce)) {
                                // The cut label shows the amount only when reduce parses above 0;
                                // for example, 5.5 gives "- " plus the yuan_ string plus 5.5. An
                                // empty, zero or missing reduce falls back to title when the reply
                                // has one.
                                if (Float.valueOf(reduce) > 0) {
                                    tx_cut_money.setText("- " + getString(R.string.yuan_) + reduce);
                                } else {
                                    if (data.has("title")) {
                                        String title = data.getString("title");
                                        tx_cut_money.setText(title);
                                    }
                                }
                            } else {
                                if (data.has("title")) {
                                    String title = data.getString("title");
                                    tx_cut_money.setText(title);
                                }
                            }
                        } else {
                            if (data.has("title")) {
                                String title = data.getString("title");
                                tx_cut_money.setText(title);
                            }
                        }
                    } else {
                        String msg = jo.getString("msg");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed: labels keep their earlier values and the
                    // dialog is still dismissed below.
                    e.printStackTrace();
                }
                dismissPd();
            }
        });
    }

    /**
     * 构建参数对象
     *
     * @param phone
     * @param goodBeen
     */
    private SJ_Order_Bean builderBean(String phone, List<SJ_List_Bean.DataBean.GoodBean> goodBeen, SJ_List_Bean.DataBean.ConponBean conponBean) {
        // Builds a new object on each call and never returns null. Each cart good becomes its gid
        // plus its count as a string, for example num 2 becomes "2". The coupon list holds one
        // entry carrying only the qid, or none when conponBean is null.
        SJ_Order_Bean orderBean = new SJ_Order_Bean();
        orderBean.setTrader_phone(phone);
        List<SJ_Order_Bean.GoodBean> orderGoods = new ArrayList<>();
        if (goodBeen != null && goodBeen.size() > 0) {
            for (SJ_List_Bean.DataBean.GoodBean item : goodBeen) {
                SJ_Order_Bean.GoodBean orderGood = new SJ_Order_Bean.GoodBean();
                orderGood.setId(item.getGid());
                orderGood.setNumber(String.valueOf(item.getNum()));
                orderGoods.add(orderGood);
            }
        }
        orderBean.setGood(orderGoods);
        List<SJ_Order_Bean.ConponBean> orderConpons = new ArrayList<>();
        if (conponBean != null) {
            SJ_Order_Bean.ConponBean orderConpon = new SJ_Order_Bean.ConponBean();
            orderConpon.setQid(conponBean.getQid());
            orderConpons.add(orderConpon);
        }
        orderBean.setConpon(orderConpons);
        return orderBean;
    }

    /**
     * 构建dialog选择后的ui
     *
     * @param bean
     * @param isReqPrice
     */
    private void useCoupon(SJ_List_Bean.DataBean.ConponBean bean, boolean isReqPrice) {
        // A null bean leaves the coupon in use and its label unchanged, yet the order built below
        // carries no coupon.
        if (bean != null) {
            // tx_pay sends conponBeanUsed, so the coupon named on screen is the one paid with.
            conponBeanUsed = bean;
            youhuiSel.setText(bean.getTitle());
        }
        SJ_Order_Bean orderBean = builderBean(dataBean.getPhone(), goodBeen, bean);
        // The startup caller passes false and requests the price itself; the popup's OK passes
        // true.
        if (orderBean != null && isReqPrice) {
            getPrice(orderBean);
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_type_sel:
                // The branch follows the mode before the tap, and inStore flips at the end. The
                // first tap styles delivery and leaves inStore false.
                if (inStore) {//显示送货上门
                    selCanTv.setBackground(null);
                    selCanTv.setTextColor(getResources().getColor(R.color.red3));
                    selPsTv.setBackgroundResource(R.drawable.sj_pay_txt_bg);
                    selPsTv.setTextColor(getResources().getColor(R.color.white));
                    // Restores an address picked earlier; with none, the name line shows a prompt
                    // and the address line is blank.
                    if (TextUtils.isEmpty(address) && TextUtils.isEmpty(name)) {
                        nameTv.setText(getString(R.string.sj_locat_sel_ed));
                        addressTv.setText("");
                    } else {
                        nameTv.setText(name);
                        addressTv.setText(address);
                    }
                } else {//显示堂吃自提
                    selPsTv.setBackground(null);
                    selPsTv.setTextColor(getResources().getColor(R.color.red3));
                    selCanTv.setBackgroundResource(R.drawable.sj_pay_txt_bg);
                    selCanTv.setTextColor(getResources().getColor(R.color.white));
                    // Switching back to pickup shows the shop's own name and address. The picked
                    // address stays in the fields for the next switch to delivery.
                    nameTv.setText(dataBean.getName());
                    addressTv.setText(dataBean.getAddr());
                }
                inStore = !inStore;
                break;
            case R.id.lin_locat:
                // Address picking is open only in delivery mode. Request code 1 is the one
                // onActivityResult checks.
                if (inStore) {
                    return;
                }
                startActivityForResult(new Intent(context, Ex_Locat_ListActivity.class).putExtra("isSel", true), 1);
                break;
            case R.id.rel_youhui:
                // The row does nothing when no coupon qualified.
                if (conpons == null || conpons.size() <= 0) return;
                showQuanDialog(conpons);
                break;
            // OK button inside the coupon popup; showQuanDialog sets its listener to this
            // activity.
            case R.id.tx_sel_ok:
                if (morePop != null && morePop.isShowing()) {
                    morePop.dismiss();
                }
                //对选择的优惠券作相应处理
                if (conponBeanSel != null) {
                    // Commits the popup's pick: labels it, marks it in use and requests a new
                    // price.
                    useCoupon(conponBeanSel, true);
                }
                break;
            case R.id.tx_pay:
                // Name and address are read back from the displayed text. In store mode they hold
                // the shop's name and address. In delivery mode with nothing picked, addressTv is
                // "", so the check below blocks payment.
                String name = nameTv.getText().toString();
                String address = addressTv.getText().toString();
                //外送时配送地址不能为空
                if (!inStore && TextUtils.isEmpty(address)) {
                    showToast("配送地址不能为空");
                    return;
                }
                // Sends conponBeanUsed rather than conponBeanSel, so a pick closed without OK is
                // not paid with.
                SJ_Order_Bean orderBean = builderBean(dataBean.getPhone(), goodBeen, conponBeanUsed);
                if (orderBean != null) {
                    orderPay(orderBean, name, address);
                }
                break;
        }
    }

    private void orderPay(SJ_Order_Bean orderBean, String name, String address) {
        showPd(context, getString(R.string.loading));
        Map<String, String> postMap = new HashMap<>();
        postMap.put("type", "order");
        // In pickup mode the name and address are the shop's, read from the labels. The phone from
        // the picked address is sent only for delivery.
        if (inStore) {
            postMap.put("shopType", "店内");
            if (!TextUtils.isEmpty(name)) {
                postMap.put("shipping_name", name);
            }
        } else {
            postMap.put("shopType", "外送");
            if (!TextUtils.isEmpty(name)) {
                postMap.put("shipping_name", name);
            }
            if (!TextUtils.isEmpty(phone)) {
                postMap.put("shipping_phone", phone);
            }
        }
        postMap.put("product", ProductJsonBuilder.toJson(orderBean));
        if (!TextUtils.isEmpty(address))
            postMap.put("shipping_address", address);
        // Same endpoint as the price query, with type order. A 200 reply's data string is the
        // order info handed to Alipay; an empty or missing data starts no payment.
        ApiClient.request("trader", "buy", postMap, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissPd();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        if (jo.has("data")) {
                            String data = jo.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                startAlipay(data);
                            }
                        }
                    } else {
                        String msg = jo.getString("msg");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissPd();
            }
        });
    }

    /**
     * 显示选择优惠券的界面（有优惠券）
     *
     * @param beens
     */
    private void showQuanDialog(List<SJ_List_Bean.DataBean.ConponBean> beens) {
        // The popup opens with the coupon in use pre-marked, at position 0 when none is in use.
        // indexOf yields -1 if that coupon is not in the list.
        int selPosition = 0;
        if (conponBeanUsed != null) {
            selPosition = beens.indexOf(conponBeanUsed);
        }
        // A new view, adapter and PopupWindow are built on every open. The pick starts at the
        // coupon in use; the item click below changes only conponBeanSel until OK is pressed.
        conponBeanSel = conponBeanUsed;
        savePopView = LayoutInflater.from(context).inflate(R.layout.pay_car_dialog, null);
        ListView listView = (ListView) savePopView.findViewById(R.id.listview);
        TextView okTv = (TextView) savePopView.findViewById(R.id.tx_sel_ok);
        okTv.setOnClickListener(this);
        //优惠券列表Adapter
        CouponAdapter couponAdapter = new CouponAdapter(context, beens, selPosition);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the mark and redraws the list. Nothing is sent and nothing is marked in
                // use until OK.
                couponAdapter.setSelectPosition(position);
                couponAdapter.notifyDataSetChanged();
                //选择某一个优惠券
                conponBeanSel = beens.get(position);
            }
        });
        morePop = new PopupWindow(savePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使背景变暗
        //需在showAtLocation前设置.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.4 while the popup is up; onDismiss sets it back to 1
        // however the popup closes.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        morePop.setBackgroundDrawable(new BitmapDrawable());
        morePop.update();
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //无论何种方式消失,背景设回明亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        morePop.setAnimationStyle(R.style.pop_shop_anim);
        // Focusable and outside-touchable let back or an outside tap close the popup. That runs
        // onDismiss and keeps the previous coupon in use.
        morePop.setFocusable(true);
        morePop.setOutsideTouchable(true);
        morePop.setTouchable(true);
        // Shown full width at the bottom edge, with height fitting its content, using the
        // pop_shop_anim animation.
        morePop.showAtLocation(savePopView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            Ex_Locat_List_Bean.DataBean dataBean = (Ex_Locat_List_Bean.DataBean) data.getSerializableExtra("dataBean");
            if (dataBean == null) {
                showToast("请先选择地址");
                return;
            }
            address = dataBean.getShipping_address();
            name = dataBean.getShipping_name();
            phone = dataBean.getShipping_phone();
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
                showToast("请先选择地址");
            } else {
                nameTv.setText(name);
                addressTv.setText(address);
            }
        }
    }

    /**
     * ##################################支付宝支付######################################################
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built by its no-argument constructor while the activity is
            // constructed, so messages are handled on the main thread. In this class only
            // startAlipay posts to it, using SDK_PAY_FLAG.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string PayTask.pay returned; AlipayResult parses the
                    // status out of it.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    alipayResult.parseResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens the order list. The pending and failure branches below
                        // show a toast and then open it too.
                        openActivity(Sj_Order_List_activity.class);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        openActivity(Sj_Order_List_activity.class);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj as the check result, with a fixed Chinese prefix.
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
            // A second, separate switch on the same message. Codes 1 and 2 match only the first
            // switch, and 100 to 102 only this one.
            switch (msg.what) {
                case 100: {
                    String result = (String) msg.obj;
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 101: {
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    // Only code 101 both reports success and opens the order list; 100 shows
                    // msg.obj as text, and 102 only shows a failure toast.
                    openActivity(Sj_Order_List_activity.class);
                    break;
                }
                case 102: {
                    Toast.makeText(context, "支付失败，请联系商家", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };
    /**
     * Declared after mHandler, but as static constants they hold their values before any message
     * arrives.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * goes back through mHandler for parsing and UI work on the main thread.
     */
    private void startAlipay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask is given the activity so the SDK can show its payment screens over it.
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(orderInfo);
                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
