/*
 * Base RecyclerView adapter over a raw List. onCreateViewHolder records the parent and its context
 * before calling createViewHolder, so subclasses can build rows with inflateView. onBindViewHolder
 * passes each item as an Object to bindViewHolder.
 */
package com.zennoria.yzjapplication.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 适配器基类：子类用 inflateView 建行，bindViewHolder 拿到该行的数据。
 */
public abstract class BaseRecAdapter extends RecyclerView.Adapter<BaseRecViewHolder> {
    protected List datas;
    protected Context context;
    /**
     * The last parent seen by onCreateViewHolder, which inflateView uses to create layout params.
     */
    private ViewGroup parent;

    public BaseRecAdapter(List datas) {
        this.datas = datas;
    }

    public abstract BaseRecViewHolder createViewHolder();

    public abstract void bindViewHolder(BaseRecViewHolder holder, Object data, int pos);

    /**
     * Only valid from createViewHolder onward, because context and parent stay null until the
     * first onCreateViewHolder.
     */
    protected View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public BaseRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        context = parent.getContext();
        return createViewHolder();
    }

    @Override
    public void onBindViewHolder(BaseRecViewHolder holder, int position) {
        bindViewHolder(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }
}
