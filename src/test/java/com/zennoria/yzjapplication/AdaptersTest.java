/*
 * Robolectric tests that parse small JSON fixtures into the app's beans, bind them through each
 * list adapter on a RecyclerView hosted in a plain activity, and check the rows' texts,
 * visibility, selected state and click results. The helpers share the current list: show replaces
 * it and waits for two rows, row reads one child's texts, started checks which screen a click
 * launched, and logoOf reads the resource behind a title's leading image span. The last test runs
 * a local HTTP server to check that a reused row keeps its newest picture.
 */
package com.zennoria.yzjapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.activity.JiFen_Goods_Activity;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.adapter.CouponListAdapter;
import com.zennoria.yzjapplication.adapter.GoodsAdapter;
import com.zennoria.yzjapplication.adapter.GoodsGridAdapter;
import com.zennoria.yzjapplication.adapter.RecycleAdapter;
import com.zennoria.yzjapplication.adapter.ScoreListAdapter;
import com.zennoria.yzjapplication.adapter.ScoreLogAdapter;
import com.zennoria.yzjapplication.adapter.ShopFocusAdapter;
import com.zennoria.yzjapplication.adapter.ShopListAdapter;
import com.zennoria.yzjapplication.adapter.UserListAdapter;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.bean.ScoreListBean;
import com.zennoria.yzjapplication.bean.Shop_Bean;
import com.zennoria.yzjapplication.bean.Sj_Sction_Bean;
import com.zennoria.yzjapplication.bean.Sj_User_Bean;
import com.zennoria.yzjapplication.bean.Userscorelog;
import com.zennoria.yzjapplication.custom.DrawableImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Each adapter binds two rows parsed from JSON on a RecyclerView in an activity; clicks go where they should. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends AppTestSupport {
    /**
     * One activity per test instance hosts every list the test shows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private RecyclerView list;

    /**
     * Fixtures use single quotes to avoid escaping. Every single quote becomes a double quote, so
     * fixture text itself cannot contain one.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    private List<String> row(int position) {
        return texts(list.getChildAt(position));
    }

    /**
     * Each call builds a fresh list and waits until exactly two children are laid out, so every
     * fixture must hold two rows.
     */
    private void show(RecyclerView.Adapter<?> adapter) {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        waitFor(() -> list.getChildCount() == 2);
    }

    private Intent started(Class<?> screen) {
        // Takes the next launched intent from the activity's shadow and fails unless it targets
        // the given screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int logoOf(TextView title) {
        Spanned text = (Spanned) title.getText();
        // Reads the first image span covering the first character and returns the resource id its
        // drawable was created from.
        DrawableImageSpan span = text.getSpans(0, 1, DrawableImageSpan.class)[0];
        return shadowOf(span.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void couponListReportsTheEditedCoupon() {
        CouponListAdapter adapter = new CouponListAdapter(activity);
        // Two coupons; the second row shows its title and the expiry with its label.
        adapter.setData(json("{'data':{'data':[{'title':'满30减5','end':'2027-01-31'},{'title':'满50减10','end':'2027-02-28'}]}}",
                Sj_Sction_Bean.class).getData().getData());
        List<String> edited = new ArrayList<>();
        adapter.setOnCouponClickListener(bean -> edited.add(bean.getTitle()));
        show(adapter);
        assertEquals(List.of("满50减10", "有限期2027-02-28"), row(1));
        // Tapping the second row's edit icon must hand that row's bean to the listener, and
        // nothing more.
        list.getChildAt(1).findViewById(R.id.img_edit).performClick();
        assertEquals(List.of("满50减10"), edited);
    }

    /**
     * Two goods shared by the grid and recycle tests: the first has a zero commission and empty
     * pictures, while the second earns 4.5 and has a different ctype and isTmall.
     */
    private static final String GOODS = "{'data':[{'title':'保温杯','price':'39.9','org_Price':'59','sales_num':'1200','quan_price':'20',"
            + "'share_com':'0','ctype':3,'isTmall':0,'pic':''},{'title':'耳机','price':'99','org_Price':'129','sales_num':'86',"
            + "'quan_price':'30','share_com':'4.5','ctype':2,'isTmall':1,'pic':''}]}";

    @Test
    public void goodsGridShowsPricesPlatformLogoAndCommissionOnlyWhenThereIsOne() {
        GoodsGridAdapter adapter = new GoodsGridAdapter(activity);
        adapter.setData(json(GOODS, CommodyList.class).getData());
        show(adapter);
        // Titles start with two spaces, and the logo span is read from the first character. A zero
        // commission adds no text, so row 0 has five strings and row 1 has six.
        assertEquals(List.of("  保温杯", "¥39.9", "原价¥59", "月销1200", "20元券"), row(0));
        assertEquals(List.of("  耳机", "¥99", "原价¥129", "月销86", "30元券", "赚4.5元"), row(1));
        // The logo resource follows each good's ctype and isTmall.
        assertEquals(R.mipmap.logo_home_jd, logoOf(list.getChildAt(0).findViewById(R.id.tx_title)));
        assertEquals(R.mipmap.logo_home_tamll, logoOf(list.getChildAt(1).findViewById(R.id.tx_title)));
    }

    @Test
    public void recycleAdapterCellOpensTheGoodsDetail() {
        RecycleAdapter adapter = new RecycleAdapter(activity);
        adapter.setItems(json(GOODS, CommodyList.class).getData());
        show(adapter);
        // For the same first good, this adapter expects a different logo than the grid does, and
        // it hides the commission view rather than leaving it empty.
        assertEquals(R.mipmap.logo_home_taobao, logoOf(list.getChildAt(0).findViewById(R.id.tx_title)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.zhuan).getVisibility());
        assertEquals("赚4.5元", ((TextView) list.getChildAt(1).findViewById(R.id.zhuan)).getText().toString());
        list.getChildAt(1).performClick();
        // The launched intent builds the detail screen, which must show the tapped good's title
        // and price.
        Activity detail = Robolectric.buildActivity(Goods_DetailActivity.class, started(Goods_DetailActivity.class)).setup().get();
        assertEquals(List.of("耳机", "¥99"), texts(detail.getWindow().getDecorView()));
    }

    @Test
    public void scoreListRowOpensTheShopsGoodsByPhoneAndOrder() {
        show(new ScoreListAdapter(activity, json("{'data':{'data':[{'name':'老街面馆','score':'120','update_at':'2026-12-01','phone':'13900000001','order':'1'},"
                + "{'name':'鲜果时光','score':'80','update_at':'2026-12-02','phone':'13900000003','order':'3'}]}}", ScoreListBean.class).getData().getData()));
        assertEquals(List.of("鲜果时光", "2026-12-02", "80"), row(1));
        // A row click passes the shop's phone and order as sj_phone and sj_order.
        list.getChildAt(1).performClick();
        Intent intent = started(JiFen_Goods_Activity.class);
        assertEquals("13900000003", intent.getStringExtra("sj_phone"));
        assertEquals("3", intent.getStringExtra("sj_order"));
    }

    @Test
    public void scoreLogShowsNoteTimeAndChange() {
        ScoreLogAdapter adapter = new ScoreLogAdapter(activity);
        adapter.setData(json("{'data':{'data':[{'note':'消费','create_at':'12-01','change_score':'-20'},{'note':'赠送','create_at':'12-02','change_score':'+50'}]}}",
                Userscorelog.class).getData().getData());
        show(adapter);
        // The change is shown with its sign, just as it was sent.
        assertEquals(List.of("消费", "12-01", "-20"), row(0));
        assertEquals(List.of("赠送", "12-02", "+50"), row(1));
    }

    @Test
    public void shopFocusGoOpensTheShopByPhoneAndOrder() {
        ShopFocusAdapter adapter = new ShopFocusAdapter(activity);
        adapter.setData(json("{'data':{'data':[{'name':'街角咖啡','hot':'99','phone':'13900000004','order':'4'},{'name':'小张烧烤','hot':'57','phone':'13900000002','order':'2'}]}}",
                Shop_Bean.class).getData().getData());
        show(adapter);
        assertEquals(List.of("街角咖啡", "99", "进店"), row(0));
        // Only the go button is clicked, and it opens the shop detail keyed by phone and order.
        list.getChildAt(0).findViewById(R.id.tx_go).performClick();
        Intent intent = started(SJ_Detail_New_Activity.class);
        assertEquals("13900000004", intent.getStringExtra("sj_phone"));
        assertEquals("4", intent.getStringExtra("sj_order"));
    }

    @Test
    public void shopListShowsTheGoodsStripFromFiveGoodsAndUpToThreeCoupons() {
        // Template for a good: %s becomes a JSON number, which the adapter prints with one
        // decimal, so 1 shows as ¥1.0.
        String good = "{'gpic':'','gprice':%s}";
        String five = String.join(",", String.format(good, 1), String.format(good, 2), String.format(good, 3), String.format(good, 4), String.format(good, 5));
        show(new ShopListAdapter(activity, json("{'data':[{'name':'甲','shot':'主营','distance':'1km','des':'好','good':[" + five + "],"
                + "'conpon':[{'title':'券1'},{'title':'券2'}]},{'name':'乙','good':[" + String.format(good, 1) + "]}]}", SJ_List_Bean.class).getData()));
        assertEquals(List.of("甲", "主营", "1km", "好", "¥1.0", "¥2.0", "¥3.0", "¥4.0", "¥5.0", "券1", "券2"), row(0));
        // The second shop has one good and no coupons, so only its name shows, and both the
        // picture strip and the coupon area are gone.
        assertEquals(List.of("乙"), row(1));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rel_pic).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rel_quan).getVisibility());
    }

    @Test
    public void userListMarksAgentsAndReportsTheStateClick() {
        String users = "{'data':{'data':[{'username':'138','create_time':'12-01','shop_money':'10','up_agent':'0'},"
                + "{'username':'139','create_time':'12-02','shop_money':'20','up_agent':'1'}]}}";
        // true shows the state column; the false adapter below hides it.
        UserListAdapter adapter = new UserListAdapter(activity, true);
        adapter.setData(json(users, Sj_User_Bean.class).getData().getData());
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnStateClickListener(clicked::add);
        show(adapter);
        // Money 20 is shown with the exchange suffix, and up_agent 1 adds the agent label and
        // selects the state view.
        assertEquals(List.of("139", "12-02", "20元兑换", "代理"), row(1));
        assertFalse(list.getChildAt(0).findViewById(R.id.tx_state).isSelected());
        assertTrue(list.getChildAt(1).findViewById(R.id.tx_state).isSelected());
        list.getChildAt(1).findViewById(R.id.tx_state).performClick();
        // The listener receives the clicked row's position.
        assertEquals(List.of(1), clicked);

        UserListAdapter hidden = new UserListAdapter(activity, false);
        hidden.setData(json(users, Sj_User_Bean.class).getData().getData());
        show(hidden);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lin_state).getVisibility());
    }

    /**
     * Native graphics are needed so that bitmaps really decode and their pixels can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecycledGoodsRowKeepsThePictureOfItsLatestGoodWhenAnEarlierAnswerComesLast() throws Exception {
        String base = activity.getString(R.string.api_base_url);
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port for the slow server.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", exchange -> { // answers with the red picture once released
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Redirects to the red picture under the app's base URL, so only the timing differs
            // from a normal load.
            exchange.getResponseHeaders().add("Location", base + "img/ff0000.png");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        late.start();
        try {
            GoodsAdapter adapter = new GoodsAdapter(activity, json("{'data':[{'good':[{'gpic':'http://127.0.0.1:" + late.getAddress().getPort()
                    + "/red.png'},{'gpic':'" + base + "img/0000ff.png'}]}]}", SJ_List_Bean.class).getData().get(0).getGood());
            ListView listView = new ListView(activity);
            // The first bind starts the slow request for the red picture.
            View row = adapter.getView(0, null, listView);
            adapter.getView(1, row, listView); // the ListView binds the same row to the next good
            ImageView picture = row.findViewById(R.id.img_pic);
            // Blue arrives first because the slow server is still blocked.
            waitFor(() -> picture.getDrawable() != null);
            release.countDown();
            // Sleeps in 20 ms steps, up to 500 times or about 10 seconds, while the main looper
            // has nothing queued.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(20); // until the red answer is posted to the main thread
            }
            // Runs the late red answer, which ImageLoader must drop because the row's latest URL
            // is now the blue one.
            shadowOf(Looper.getMainLooper()).idle();
            // Pixel (0, 0) still being blue proves the stale answer was ignored.
            assertEquals(Color.BLUE, ((RoundedBitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
        } finally {
            // Stopped with no delay, even when the test fails, so the port is freed.
            late.stop(0);
        }
    }
}
