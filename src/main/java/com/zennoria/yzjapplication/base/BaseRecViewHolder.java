/*
 * Plain RecyclerView holder that wraps a row view for BaseRecAdapter subclasses.
 */
package com.zennoria.yzjapplication.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
