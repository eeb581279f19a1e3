/*
 * Row holder that caches child views by id, so each found view is looked up in the row only once.
 */
package com.zennoria.yzjapplication.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用 ViewHolder：按 id 缓存查找过的控件。
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int id, Class<V> cls) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, which the next call treats as uncached, so it searches
            // again; cast passes null through, and a view of another type makes cast throw
            // ClassCastException.
            views.put(id, view);
        }
        return cls.cast(view);
    }
}
