/*
 * Adapter base that serves both RecyclerView and ListView from one convert method. RecyclerView
 * goes through onCreateViewHolder and onBindViewHolder. ListView calls getView, which builds a
 * ViewHolder on first use, keeps it in the row's tag and reuses it for recycled rows. Subclasses
 * set mContext and mData themselves, and mContext must be set before the first row is created.
 * Change notifications reach a ListView through a DataSetObservable fed by the RecyclerView
 * observer registered in the constructor.
 */
package com.zennoria.yzjapplication.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.List;

/**
 * 通用适配器：子类只写 convert 和 getItemLayoutId。既可设给 RecyclerView，也可设给 ListView
 * （ListView 的行把 ViewHolder 存在 tag 里复用）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements ListAdapter {
    protected Context mContext;
    protected List<T> mData;
    /**
     * Holds the ListView observers, separate from RecyclerView's own observers.
     */
    private final DataSetObservable listObservable = new DataSetObservable();

    public BaseRecyclerAdapter() {
        // notifyDataSetChanged 同时通知 ListView
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only onChanged is forwarded, so notifyItemInserted and the other range calls do not
            // refresh a ListView; use notifyDataSetChanged there.
            @Override
            public void onChanged() {
                listObservable.notifyChanged();
            }
        });
    }

    public abstract void convert(ViewHolder holder, int position);

    public abstract int getItemLayoutId(int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with mContext, so a subclass must set it before the first row is built.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // getItemViewType is 0 unless overridden, which matches getViewTypeCount returning 1.
            holder = onCreateViewHolder(parent, getItemViewType(position));
            // The tag stores the holder so the else branch can recover it along with its cached
            // views.
            holder.itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, position);
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView treats every row as one type and recycles any convertView into any position.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is enabled, so every row can be clicked and selected in a ListView.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservable.unregisterObserver(observer);
    }
}
