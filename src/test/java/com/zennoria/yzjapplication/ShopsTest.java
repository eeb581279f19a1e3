/*
 * Walks the shop flow from the launcher through a shop's goods list, its cart popup and sign-in to
 * the pay screen, against the local ShopServer. openFirstShop follows the launcher's first shop
 * row into SJ_Detail_New_Activity and keeps its goods RecyclerView. tap clicks a control in a
 * goods row and idles once so posted updates land, and text reads the detail screen's fields.
 * Totals, badge and coupon labels are checked after each change, with an SJ_Frag_Goods listener
 * recording its callbacks. The car_bro and order_bro broadcasts drive the cart popup and the order
 * step. Two more tests cover the image viewer and the score-shop entry by phone.
 */
package com.zennoria.yzjapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.yzjapplication.activity.JiFen_Goods_Activity;
import com.zennoria.yzjapplication.activity.LoginActivity;
import com.zennoria.yzjapplication.activity.MainActivity;
import com.zennoria.yzjapplication.activity.MyImage_showActivity;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.activity.SJ_Godos_PayActivity;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.fragment.SJ_Frag_Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen 1000dp tall lets the RecyclerViews lay out enough rows for getChildAt to reach goods
 * row 4, because only laid-out rows are children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShopsTest extends AppTestSupport {
    /**
     * Set by openFirstShop; goods is the goods list inside detail.
     */
    private SJ_Detail_New_Activity detail;
    private RecyclerView goods;

    /** From the launcher, taps the first shop of the first category (老街面馆, coupons 30/50/100). */
    private void openFirstShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the launcher's shop list to get its first rows from the server.
        waitFor(() -> main.findViewById(R.id.recycler) != null && ((RecyclerView) main.findViewById(R.id.recycler)).getChildCount() > 0);
        RecyclerView shops = main.findViewById(R.id.recycler);
        // The click goes to lin_roll inside the row, not to the row itself.
        shops.getChildAt(0).findViewById(R.id.lin_roll).performClick();
        // Read at once, since the click starts the detail screen directly.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SJ_Detail_New_Activity.class.getName(), intent.getComponent().getClassName());
        detail = Robolectric.buildActivity(SJ_Detail_New_Activity.class, intent).setup().get();
        // Waits for the goods list to fill from the server.
        waitFor(() -> detail.findViewById(R.id.listview_goods) != null
                && ((RecyclerView) detail.findViewById(R.id.listview_goods)).getChildCount() > 0);
        goods = detail.findViewById(R.id.listview_goods);
    }

    private void tap(int row, int id) {
        goods.getChildAt(row).findViewById(id).performClick();
        // A single idle runs what the click posted, so the views are current before the test reads
        // them.
        waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private SJ_Frag_Goods fragment() {
        // The goods fragment is looked up in the fl_goods container of the detail screen.
        return (SJ_Frag_Goods) detail.getSupportFragmentManager().findFragmentById(R.id.fl_goods);
    }

    @Test
    public void launcherShowsCategoriesAndTheFirstCategorysShops() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.recycler) != null && ((RecyclerView) main.findViewById(R.id.recycler)).getChildCount() > 1);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Three category pages; the titles of the first and last are checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("美食", pager.getAdapter().getPageTitle(0));
        assertEquals("饮品", pager.getAdapter().getPageTitle(2));
        // Row 1 shows name, main line, distance, slogan, five prices and its coupon.
        List<String> shown = texts(((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(1));
        assertEquals(List.of("小张烧烤", "主营：烧烤", "1.5km", "夜宵好去处", "¥3.0", "¥6.0", "¥10.0", "¥4.0", "¥2.5", "满40减6"), shown);
    }

    @Test
    public void shopRowOpensItsGoodsAndCountsTotalBadgeAndDiscount() {
        openFirstShop();
        assertEquals("老街面馆", ((TextView) detail.findViewById(R.id.tx_title)).getText().toString());
        assertEquals("牛肉面", ((TextView) goods.getChildAt(0).findViewById(R.id.tx_title)).getText().toString());
        List<String> seen = new ArrayList<>();
        // Records every listener callback so their order can be checked later.
        fragment().setSelectionListener(new SJ_Frag_Goods.SelectionListener() {
            public void onCountChanged(int count) { seen.add("count " + count); }
            public void onPriceChanged(String price) { seen.add("price " + price); }
            public void onDiscountChanged(String content) { seen.add("discount " + content); }
        });
        tap(2, R.id.img_subtract); // 0 stays 0
        tap(0, R.id.img_add);
        tap(0, R.id.img_add);
        tap(1, R.id.img_add); // 18 + 18 + 15
        // 51 reaches the 50 coupon but not the 100 one, so the label shows 满50减10 and the badge
        // counts 3 items.
        assertEquals("应付金额：¥51.00", text(R.id.tx_all));
        assertEquals("3", text(R.id.tx_goods_num));
        assertEquals("满50减10", text(R.id.tx_dk));
        assertEquals("0", ((TextView) goods.getChildAt(2).findViewById(R.id.tx_num)).getText().toString());
        // The last three callbacks arrive in the order price, discount, count.
        assertEquals(List.of("price 51.00", "discount 满50减10", "count 3"), seen.subList(seen.size() - 3, seen.size()));
        // Removing the 15 leaves 36, which reaches only the 30 coupon.
        tap(1, R.id.img_subtract);
        assertEquals("应付金额：¥36.00", text(R.id.tx_all));
        assertEquals("满30减5", text(R.id.tx_dk));
        // 18 reaches no coupon, so the discount label is hidden.
        tap(0, R.id.img_subtract);
        assertEquals(View.GONE, detail.findViewById(R.id.tx_dk).getVisibility());
        // Row 3 adds 2.00: 18 + 2 = 20, with two goods.
        tap(3, R.id.img_add);
        assertEquals("应付金额：¥20.00", text(R.id.tx_all));
        assertEquals("2", text(R.id.tx_goods_num));
    }

    @Test
    public void cartPopupChangesAndClearsTheGoods() {
        openFirstShop();
        tap(0, R.id.img_add);
        tap(0, R.id.img_add);
        tap(1, R.id.img_add);
        // The cart now holds 2 × 18 + 15 = 51.
        detail.findViewById(R.id.rel_car).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View cart = popup.getContentView();
        // The header counts items, not rows: 3 items in 2 rows.
        assertEquals("已选择：3件", ((TextView) cart.findViewById(R.id.tx_goods_nm)).getText().toString());
        ListView list = cart.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // A plus in the popup adds another 18 for 69, and goods row 0 follows with 3.
        adapter.getView(0, null, list).findViewById(R.id.img_add).performClick();
        waitFor(() -> true);
        assertEquals("应付金额：¥69.00", text(R.id.tx_all));
        assertEquals("3", ((TextView) goods.getChildAt(0).findViewById(R.id.tx_num)).getText().toString());
        View second = adapter.getView(1, null, list);
        second.findViewById(R.id.img_subtract).performClick(); // at 1: removes the row
        waitFor(() -> true);
        // One row is left, but 3 × 牛肉面 still make 3 items; 54 = 3 × 18, and goods row 1 drops back
        // to 0.
        assertEquals(1, adapter.getCount());
        assertEquals("已选择：3件", ((TextView) cart.findViewById(R.id.tx_goods_nm)).getText().toString());
        assertEquals("应付金额：¥54.00", text(R.id.tx_all));
        assertEquals("0", ((TextView) goods.getChildAt(1).findViewById(R.id.tx_num)).getText().toString());
        adapter.getView(0, null, list).findViewById(R.id.img_subtract).performClick();
        waitFor(() -> true);
        // One fewer gives 36 = 2 × 18.
        assertEquals("应付金额：¥36.00", text(R.id.tx_all));
        // Clearing empties the popup list, hides the badge and zeroes the counts; the total then
        // prints as ¥0.0, with one decimal.
        cart.findViewById(R.id.lin_clean_all).performClick();
        waitFor(() -> true);
        assertEquals(0, adapter.getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.tx_goods_num).getVisibility());
        assertEquals("应付金额：¥0.0", text(R.id.tx_all));
        assertEquals("0", ((TextView) goods.getChildAt(0).findViewById(R.id.tx_num)).getText().toString());
        // car_bro makes the screen show a cart popup again, as a new window rather than the first
        // one.
        detail.sendBroadcast(new Intent("car_bro"));
        waitFor(() -> true);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
    }

    @Test
    public void orderingGoesThroughSignInToThePayScreenWithTheCart() {
        openFirstShop();
        // Without a token, the order button opens the sign-in screen.
        detail.findViewById(R.id.tx_pay_order).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) loginActivity.findViewById(R.id.ed_password)).setText("wrong");
        loginActivity.findViewById(R.id.tx_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password is toasted and the login screen stays open; the right one sets the
        // token and finishes it.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) loginActivity.findViewById(R.id.ed_password)).setText("123456");
        loginActivity.findViewById(R.id.tx_login).performClick();
        waitFor(() -> UserConfig.instance().token != null);
        assertTrue(loginActivity.isFinishing());

        detail.findViewById(R.id.tx_pay_order).performClick();
        // Once signed in, an empty cart is refused with the pay_no toast.
        assertEquals(detail.getString(R.string.pay_no), ShadowToast.getTextOfLatestToast());
        tap(0, R.id.img_add);
        // Rows 0 and 4 make 26, so row 4 costs 26 − 18 = 8.
        tap(4, R.id.img_add);
        // order_bro starts the pay screen with the money total and a shop bean carrying both
        // goods, the second being 凉拌黄瓜.
        detail.sendBroadcast(new Intent("order_bro"));
        waitFor(() -> true);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(SJ_Godos_PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(26.0, pay.getDoubleExtra("money", 0), 0.001);
        SJ_List_Bean.DataBean shop = (SJ_List_Bean.DataBean) pay.getSerializableExtra("sj_bean");
        assertEquals("老街面馆", shop.getName());
        assertEquals(2, shop.getGood_car().size());
        assertEquals("凉拌黄瓜", shop.getGood_car().get(1).getGtitle());
    }

    @Test
    public void goodsPictureOpensTheImageViewer() {
        openFirstShop();
        tap(1, R.id.img_pic);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyImage_showActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer receives image URLs in imgList, and the first is the tapped row's picture.
        assertTrue(intent.getStringArrayListExtra("imgList").get(0).endsWith("/img/26a69a.png"));
        MyImage_showActivity viewer = Robolectric.buildActivity(MyImage_showActivity.class, intent).setup().get();
        // Waits until the viewer has a drawable in img_show, meaning the image loaded.
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.img_show)).getDrawable() != null);
    }

    @Test
    public void scoreEntryLoadsItsShopByPhoneAndUnknownShopsAreToasted() {
        // The score entry looks its shop up by sj_phone; sj_order is passed along as well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFen_Goods_Activity.class)
                .putExtra("sj_phone", "13900000003").putExtra("sj_order", "3");
        JiFen_Goods_Activity shop = Robolectric.buildActivity(JiFen_Goods_Activity.class, intent).setup().get();
        waitFor(() -> shop.findViewById(R.id.listview_goods) != null
                && ((RecyclerView) shop.findViewById(R.id.listview_goods)).getChildCount() > 0);
        assertEquals("鲜果时光", ((TextView) shop.findViewById(R.id.tx_title)).getText().toString());
        RecyclerView list = shop.findViewById(R.id.listview_goods);
        assertNotNull(list.getAdapter());
        // The list holds all 6 goods of that shop.
        assertEquals(6, list.getAdapter().getItemCount());

        // The same intent with a phone no shop has, now opened on the detail screen, ends in the
        // 商家不存在 toast.
        intent.putExtra("sj_phone", "10000000000");
        Robolectric.buildActivity(SJ_Detail_New_Activity.class, intent).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
    }
}
