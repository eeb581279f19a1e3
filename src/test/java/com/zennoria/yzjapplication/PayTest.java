/*
 * Checks the checkout screen SJ_Godos_PayActivity against the local ShopServer. It is opened with
 * a shop bean parsed from the SHOP template and a money extra equal to the cart total. The server
 * prices the cart with the chosen coupon into tx_money, so most tests wait for that field before
 * acting. Placing an order needs a token, which the base class clears before each test, so those
 * tests call signIn first and later read the order back from Sj_Order_List_activity. A closed URL
 * in ApiClient makes requests fail, and AlipayResult parsing is checked on its own.
 */
package com.zennoria.yzjapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.activity.LoginActivity;
import com.zennoria.yzjapplication.activity.SJ_Godos_PayActivity;
import com.zennoria.yzjapplication.activity.Sj_Order_List_activity;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.exchange.Ex_Locat_ListActivity;
import com.zennoria.yzjapplication.net.ApiClient;
import com.zennoria.yzjapplication.pay.AlipayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestSupport {
    /**
     * JSON in single quotes for Gson. %s is the gid of the second good: m2 gives a cart the server
     * can price, and x9 one it refuses. The coupons' qdiscount values 30, 50 and 100 are the
     * totals each one needs.
     */
    private static final String SHOP = "{'phone':'13900000001','name':'老街面馆','addr':'中山路12号','conpon':["
            + "{'qid':'q11','title':'满30减5','qdiscount':30},{'qid':'q12','title':'满50减10','qdiscount':50},"
            + "{'qid':'q13','title':'满100减25','qdiscount':100}],'good_car':["
            + "{'gid':'m1','gtitle':'牛肉面','gprice':18,'num':2},{'gid':'%s','gtitle':'炸酱面','gprice':15,'num':1}]}";
    private SJ_Godos_PayActivity pay;

    private void openPay(String secondGood) {
        SJ_List_Bean.DataBean shop = new Gson().fromJson(String.format(SHOP, secondGood), SJ_List_Bean.DataBean.class);
        // money has to match the cart: 2 × 18 + 1 × 15 = 51.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SJ_Godos_PayActivity.class)
                .putExtra("sj_bean", shop).putExtra("money", 51.0);
        pay = Robolectric.buildActivity(SJ_Godos_PayActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private void signIn() {
        // Signs in with the account the server accepts and waits until the token is set, since
        // every test starts without one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.ed_password)).setText("123456");
        login.findViewById(R.id.tx_login).performClick();
        waitFor(() -> UserConfig.instance().token != null);
    }

    @Test
    public void showsTheCartAndTheServersPriceForTheFirstCouponInReach() {
        openPay("m2");
        assertEquals("老街面馆", text(R.id.sj_msg_1));
        assertEquals("中山路12号", text(R.id.sj_msg_2));
        ListView goods = pay.findViewById(R.id.my_list);
        // Builds row 0 of the goods adapter directly; it shows title, unit price and count.
        assertEquals(List.of("牛肉面", "¥18.0", "×2"), texts(goods.getAdapter().getView(0, null, goods)));
        assertEquals(2, goods.getAdapter().getCount());
        // At 51 both the 30 and the 50 coupon are in reach, and the first of them, 满30减5, is
        // preselected.
        assertEquals("满30减5", text(R.id.youhui_sel));
        // The price arrives asynchronously, and tx_money stays empty until it does.
        waitFor(() -> text(R.id.tx_money).length() > 0);
        assertEquals("¥51.00", text(R.id.tx_all_money));
        assertEquals("- ¥5.00", text(R.id.tx_cut_money));
        // 51 − 5 = 46.00, as returned by the server.
        assertEquals("46.00", text(R.id.tx_money));
    }

    @Test
    public void aCartTheServerCannotPriceIsToasted() {
        openPay("x9");
        // The server refuses gid x9; the screen toasts its message and leaves tx_money empty.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不能购买：x9", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tx_money));
    }

    @Test
    public void anotherCouponFromThePopupIsRepriced() {
        openPay("m2");
        waitFor(() -> text(R.id.tx_money).length() > 0);
        pay.findViewById(R.id.rel_youhui).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView coupons = popup.findViewById(R.id.listview);
        // Only two coupons are listed, because the one for 100 is out of reach at 51.
        assertEquals(2, coupons.getAdapter().getCount());
        View first = coupons.getAdapter().getView(0, null, coupons);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_sel).getVisibility());
        View second = coupons.getAdapter().getView(1, null, coupons);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.img_sel).getVisibility());
        // Picking row 1 moves the check mark inside the popup only; nothing is repriced until
        // tx_sel_ok is pressed.
        coupons.performItemClick(second, 1, 1);
        assertEquals(View.VISIBLE, coupons.getAdapter().getView(1, null, coupons).findViewById(R.id.img_sel).getVisibility());
        popup.findViewById(R.id.tx_sel_ok).performClick();
        // OK reprices with 满50减10: 51 − 10 = 41.00.
        waitFor(() -> text(R.id.tx_money).equals("41.00"));
        assertEquals("满50减10", text(R.id.youhui_sel));
        assertEquals("- ¥10.00", text(R.id.tx_cut_money));
    }

    @Test
    public void aCouponPickedWithoutOkIsNeitherPaidNorPickedOnTheNextOpen() {
        signIn();
        openPay("m2");
        waitFor(() -> text(R.id.tx_money).length() > 0);
        pay.findViewById(R.id.rel_youhui).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView coupons = popup.getContentView().findViewById(R.id.listview);
        coupons.performItemClick(coupons.getAdapter().getView(1, null, coupons), 1, 1);
        popup.dismiss(); // outside touch or back: 满50减10 is not confirmed
        pay.findViewById(R.id.tx_pay).performClick();
        // The pay attempt ends with the 支付失败 toast, but the order has already been placed.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Sj_Order_List_activity orders = Robolectric.buildActivity(Sj_Order_List_activity.class).setup().get();
        ListView list = orders.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // Index 2 of the newest order row is its total. ¥46.00 shows that the unconfirmed 50
        // coupon was not applied.
        assertEquals("¥46.00", texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).get(2));

        pay.findViewById(R.id.rel_youhui).performClick();
        ((TextView) pay.findViewById(R.id.tx_money)).setText("");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tx_sel_ok).performClick();
        waitFor(() -> text(R.id.tx_money).length() > 0);
        // Pressing OK at once reprices with the coupon this open preselected, which is still 满30减5
        // with 46.00 and not the earlier unconfirmed pick.
        assertEquals("46.00", text(R.id.tx_money));
        assertEquals("满30减5", text(R.id.youhui_sel));
    }

    @Test
    public void aFailedOrderOrPriceRequestClosesTheDialogAndSaysSo() throws IOException {
        openPay("m2");
        waitFor(() -> text(R.id.tx_money).length() > 0);
        // From here on, requests go to a closed port.
        ApiClient.init(closedUrl());
        pay.findViewById(R.id.tx_pay).performClick();
        // One toast for the failed order, and the progress dialog must be closed as well.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay.findViewById(R.id.rel_youhui).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tx_sel_ok).performClick();
        // The failed repricing adds the second toast and again leaves no dialog showing.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deliveryToAPickedAddressPaysAndTheUnpaidOrderIsListed() {
        signIn();
        openPay("m2");
        pay.findViewById(R.id.lin_locat).performClick();
        // The screen starts in in-store mode, where the address row starts nothing.
        assertNull(shadowOf(pay).getNextStartedActivity()); // in-store: no address picker
        pay.findViewById(R.id.lin_type_sel).performClick();
        // Switching to delivery replaces the shop line with the pick-an-address prompt, and paying
        // without an address is refused with a toast.
        assertEquals(pay.getString(R.string.sj_locat_sel_ed), text(R.id.sj_msg_1));
        pay.findViewById(R.id.tx_pay).performClick();
        assertEquals("配送地址不能为空", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.lin_locat).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        // The address list is opened in selection mode through isSel.
        assertTrue(pick.getBooleanExtra("isSel", false));
        Ex_Locat_ListActivity picker = Robolectric.buildActivity(Ex_Locat_ListActivity.class, pick).setup().get();
        ListView addresses = picker.findViewById(R.id.listview);
        waitFor(() -> addresses.getChildCount() == 2);
        // Tapping the second address finishes the picker with result code 2. The test then hands
        // that result to pay as if the picker had returned.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        assertEquals(2, shadowOf(picker).getResultCode());
        shadowOf(pay).receiveResult(pick, 2, shadowOf(picker).getResultIntent());
        // The picked contact and street replace the two header lines.
        assertEquals("李华", text(R.id.sj_msg_1));
        assertEquals("光明街18号", text(R.id.sj_msg_2));

        pay.findViewById(R.id.tx_pay).performClick();
        // Paying ends with the 支付失败 toast and then starts the order list.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(Sj_Order_List_activity.class.getName(), next.getComponent().getClassName());
        Sj_Order_List_activity orders = Robolectric.buildActivity(Sj_Order_List_activity.class, next).setup().get();
        ListView list = orders.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() > 0);
        List<String> last = texts(list.getChildAt(list.getChildCount() - 1));
        // Index 1 of the row is left out of the check. The rest are shop name, total ¥46.00, and
        // each good with a two-decimal price and its count.
        assertEquals(List.of("老街面馆", "¥46.00", "牛肉面", "¥18.00", "×2", "炸酱面", "¥15.00", "×1"),
                List.of(last.get(0), last.get(2), last.get(3), last.get(4), last.get(5), last.get(6), last.get(7), last.get(8)));
    }

    @Test
    public void alipayResultReadsTheStatusBetweenItsBraces() {
        // Only the text between the braces after resultStatus= is kept, here 8000, even though
        // result holds nested braces further on.
        AlipayResult result = new AlipayResult("resultStatus={8000};memo={处理中};result={a=1;b={2}}");
        result.parseResult();
        assertEquals("8000", result.getResultStatus());
        // Without a resultStatus key the status stays null.
        AlipayResult empty = new AlipayResult("memo={}");
        empty.parseResult();
        assertNull(empty.getResultStatus());
    }
}
