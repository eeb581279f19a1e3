/*
 * Drives the card batch manager screen against the local ShopServer. Before each test, openManager
 * builds SJ_Card_Manager_Activity and waits for its LoadListView to fill; the tests then act on
 * that list through clicks and scroll-state calls. Paging is checked by counting adapter items
 * minus footers. A failed load is forced by pointing ApiClient at a closed port. Batch rows are
 * followed through the File_ShowActivity intents they start.
 */
package com.zennoria.yzjapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zennoria.yzjapplication.activity.File_ShowActivity;
import com.zennoria.yzjapplication.activity.SJ_Card_Manager_Activity;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.fragment.SJ_Card_down_ManagerFrag;
import com.zennoria.yzjapplication.net.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportTest extends AppTestSupport {
    /**
     * Set by openManager before every test; list is the view with id load_listview inside host.
     */
    private SJ_Card_Manager_Activity host;
    private LoadListView list;

    @Before
    public void openManager() {
        host = Robolectric.buildActivity(SJ_Card_Manager_Activity.class).setup().get();
        // Waits for at least two children, so that rows from the server are laid out before any
        // test reads list.
        waitFor(() -> host.findViewById(R.id.load_listview) != null
                && ((LoadListView) host.findViewById(R.id.load_listview)).getChildCount() > 1);
        list = host.findViewById(R.id.load_listview);
    }

    private int batches() {
        // The adapter count includes footer views, so they are subtracted: page one gives 20 and
        // the next page brings it to 25.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Taps the row of the batch and returns the File_ShowActivity it opened, once it opened one. */
    private File_ShowActivity tapBatch(int row) {
        list.getChildAt(row).performClick();
        // The start can come after a download answers, so the helper waits for a started activity
        // instead of reading it at once.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(File_ShowActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(File_ShowActivity.class, intent).setup().get();
    }

    @Test
    public void listsPageOneAndLoadsTheNextPageAtTheEndAgainAfterAFailure() throws IOException {
        // Page one holds 20 batches, and row 0 shows its batch number beside the download label.
        assertEquals(20, batches());
        assertEquals(List.of("B1001", host.getString(R.string.card_download)), texts(list.getChildAt(0)));
        // Shows the last of the 20 rows so that the idle-scroll call below happens at the end of
        // the list.
        list.setSelection(19);
        // Idles once so the new selection is laid out before the scroll state is reported.
        waitFor(() -> true);
        // Requests now go to a port where nothing listens, so this next-page load fails.
        ApiClient.init(closedUrl());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits until the failed load has closed the latest dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restores the real base URL, so the second idle-scroll call loads page two: B1021 to
        // B1025 at positions 20 to 24.
        ApiClient.init(host.getString(R.string.api_base_url));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> batches() == 25);
        assertEquals("B1021", ((com.zennoria.yzjapplication.bean.Card_PutBean.DataBean) list.getAdapter().getItem(20)).getBatch_num());
        assertEquals("B1025", ((com.zennoria.yzjapplication.bean.Card_PutBean.DataBean) list.getAdapter().getItem(24)).getBatch_num());
    }

    @Test
    public void refreshSpinsForAWhileAndStopsAtOnceWithoutNetwork() {
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipeLayout);
        SJ_Card_down_ManagerFrag fragment = (SJ_Card_down_ManagerFrag) host.getSupportFragmentManager().getFragments().get(0);
        swipe.setRefreshing(true);
        fragment.onRefresh();
        // Advances the main looper's clock. The spinner still runs at 1000 ms and has stopped by
        // 1600 ms, so the stop comes with a delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(swipe.isRefreshing());

        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, onRefresh clears the spinner during the call, with no idling in
        // between.
        shadowOf(manager).setActiveNetworkInfo(null);
        swipe.setRefreshing(true);
        fragment.onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void batchesAreMadeDownloadedOrOpenedFromDiskAndShowTheirRows() {
        File_ShowActivity made = tapBatch(0); // B1001 has no download URL yet
        assertEquals(List.of("B1001", "卡号    积分", "B1001-001    100", "B1001-002    100", "B1001-003    100"),
                texts(made.getWindow().getDecorView()));
        File_ShowActivity downloaded = tapBatch(1); // B1002 has one
        // The downloaded file gives five rows, and row 4 is the plain string of card number and
        // points.
        ListView rows = downloaded.findViewById(R.id.listview);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("B1002-004    150", rows.getAdapter().getItem(4));
        waitFor(() -> true); // lays the rows out again
        String open = host.getString(R.string.card_open);
        // B1001 and B1002 now show the open label because their files exist, while B1003 still
        // offers download.
        assertEquals(List.of("B1001", open, "B1002", open, "B1003", host.getString(R.string.card_download)),
                texts(list).subList(0, 6));
        list.getChildAt(1).performClick(); // now on disk: opened without a request
        // Read without waiting, because for a file already on disk the activity starts during the
        // click itself.
        Intent again = shadowOf(host).getNextStartedActivity();
        assertTrue(again.getStringExtra("path").endsWith("jf_downloadxls/File_B1002.xlsx"));
    }
}
