/*
 * List view that watches its own scrolling: onScroll records how far the visible window reaches,
 * and when scrolling stops with the last row visible it shows a footer and asks the listener for
 * more. The isLoading flag blocks further requests until loadComplete() clears it. Callers must
 * therefore call loadComplete() after each load, whether it succeeds or fails, or the list stops
 * asking.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zennoria.yzjapplication.R;

/**
 * 滑到底部时显示加载脚布局并回调 onLoadMore，加载完后由 loadComplete 收起。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private View footer;
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean isLoading;
    private LoadMoreListener listener;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
        footer.setVisibility(View.GONE);
        // The footer is added once and is not selectable. It counts in totalItemCount, so the
        // bottom test means the footer's position lies within the visible range.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is exclusive: with first 10 and 6 visible, lastVisibleItem is 16, which matches
        // a total of 16 at the bottom.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //停在最底部时加载更多
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public void setInterface(LoadMoreListener listener) {
        this.listener = listener;
    }

    //加载完成
    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
