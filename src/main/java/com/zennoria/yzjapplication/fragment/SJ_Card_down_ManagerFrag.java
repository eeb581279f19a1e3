/*
 * Lists paged export records from the server and lets a row be opened as a spreadsheet file,
 * downloading it first when needed. loadData fetches pages into lists, and onLoadMore moves the
 * page number forward. A row click goes to postData, which looks for File_<batch>.xlsx among the
 * paths already in the download folder and opens it, or else passes to handleDownload.
 * handleDownload either downloads from the row's URL or, when the URL is empty, asks the server to
 * export the batch and downloads the URL it returns. After a download the folder is rescanned into
 * fileLists, which the adapter shares, and the file is opened.
 */
package com.zennoria.yzjapplication.fragment;

import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.File_ShowActivity;
import com.zennoria.yzjapplication.adapter.CardFileAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.Card_PutBean;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.net.ApiClient;
import com.zennoria.yzjapplication.tools.FileUtils;
import com.zennoria.yzjapplication.tools.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SJ_Card_down_ManagerFrag extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, CardFileAdapter.CardFileListener, LoadListView.LoadMoreListener {

    private SwipeRefreshLayout swipeLayout;
    private LoadListView listView;
    private boolean refreshing;
    private Gson gson;
    private CardFileAdapter adapter;
    private List<String> fileLists; //下载完成后的文件内容
    /**
     * 1-based page number sent as "page"; onLoadMore raises it and a failed request lowers it
     * again.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent as "pagesize".
     */
    private int pageSize = 20;
    /**
     * Export records shown in the list; postData reads the batch number and download URL from it
     * by row position, so it has to line up with the adapter's rows.
     */
    private List<Card_PutBean.DataBean> lists = new ArrayList<>();
    private int positionTag;


    @Override
    protected int getLayoutId() {
        // Gson is created here so that loadData's callback can parse the response into
        // Card_PutBean.
        gson = new Gson();
        return R.layout.card_down_lay;
    }

    @Override
    protected void initViews(View view) {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        listView = (LoadListView) view.findViewById(R.id.load_listview);
        listView.setInterface(this);
        // Paths of the files already in the download folder; postData matches them against
        // File_<batch>.xlsx, and the same list instance is handed to the adapter and refilled in
        // place after each download.
        fileLists = FileUtils.getFilePaths(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jf_downloadxls");
        adapter = new CardFileAdapter(getActivity(), this, fileLists);
        listView.setAdapter(adapter);

        // The first page is requested as soon as the views exist.
        loadData();
    }

    /**
     * Requests one page of export records and merges it into lists; the spinner and the list's
     * load-more state are cleared after success and after error alike.
     */
    private void loadData() {
        showLoading(getActivity(), getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        ApiClient.request("traderscore", "exportlist", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        Card_PutBean bean = gson.fromJson(response, Card_PutBean.class);
                        List<Card_PutBean.DataBean> pageItems = bean.getData();
                        if (pageItems != null && pageItems.size() > 0) {
                            // Page 1 replaces the whole list and hands the new instance to the
                            // adapter; later pages append to that same instance, so notifying is
                            // enough. An empty or missing page, or a code other than 200, leaves
                            // the list as it is.
                            if (page == 1) {
                                lists = pageItems;
                                adapter.setData(lists);
                            } else {
                                lists.addAll(pageItems);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
                listView.loadComplete();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The failed page is asked for again at the next load-more.
                if (page > 1) page--;
                dismissLoading();
                listView.loadComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The flag keeps a second pull from starting another timer while one is still running.
        if(!refreshing){
            refreshing = true;
            //网络是否可用
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                // Without a network the spinner is stopped at once.
                swipeLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            // Otherwise the spinner is hidden after 1500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request; onError takes it back down if that request
        // fails.
        page++;
        loadData();
    }

    @Override
    public void postData(View v) {
        // The clicked view carries its row position as its tag, and that position indexes lists.
        int position = (int) v.getTag();
        positionTag = position;
        String batch = lists.get(position).getBatch_num();
        String url = lists.get(position).getDownload_url(); //导出文件下载链接，为空表示文件正在生成

        //先判断文件是否存在
        if (fileLists != null && fileLists.size() > 0) {
            for (String filePath : fileLists) {
                // A downloaded file is recognised by the name downloadFile gives it, e.g. batch
                // 2301 gives File_2301.xlsx; a match opens the local file without any request.
                if (filePath.contains("File_" + batch + ".xlsx")) {
                    File_ShowActivity.start(getActivity(), filePath, batch);
                    return;
                }
            }
            handleDownload(url, batch);
        } else {
            handleDownload(url, batch);
        }
    }

    private void handleDownload(String url, String batch) {
        // An empty URL means the server has not produced the file yet, so an export is requested
        // for the batch, and the download starts once the server returns a URL.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getActivity(), getString(R.string.making_card), Toast.LENGTH_SHORT).show();
            requestExport(url, batch);
        } else {
            downloadFile(url, batch);
        }
    }

    private void requestExport(final String url, final String batch) {
        HashMap<String, String> params = new HashMap<>();
        params.put("batch", batch);
        ApiClient.request("traderscore", "export", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a 200 code with a non-empty data string leads to a download; any other
                    // reply ends here with no message to the user.
                    if (obj.getInt("code") == 200) {
                        if (obj.has("data")) {
                            String url = obj.getString("data");
                            if (!TextUtils.isEmpty(url)) {
                                downloadFile(url, batch);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                showToast(e.getMessage());
            }
        });
    }

    //下载
    private void downloadFile(String url, final String batch) {
        // The file is saved as File_<batch>.xlsx in the same folder that postData scans, so the
        // next click on this batch opens it instead of downloading again.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jf_downloadxls",
                "File_" + batch + ".xlsx") {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "下载出现未知异常，请重试...", Toast.LENGTH_SHORT).show();
            }

            public void onDownloaded(File f, int i) {
                String path = f.getAbsolutePath();
                Toast.makeText(getActivity(), getString(R.string.making_card_path) + path, Toast.LENGTH_SHORT).show();
                // Rescans the folder into the list the adapter was given, so the row says 查看 and the
                // next click on this batch finds the new file.
                fileLists.clear();
                fileLists.addAll(FileUtils.getFilePaths(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jf_downloadxls"));
                // The viewer opens right after the download, given the saved path and the batch.
                if (!TextUtils.isEmpty(path)) {
                    File_ShowActivity.start(getActivity(), path, batch);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }
}
