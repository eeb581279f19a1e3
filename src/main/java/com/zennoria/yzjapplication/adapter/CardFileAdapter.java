/*
 * ListView adapter for export batches. setData supplies the batch list, and fileLists holds local
 * file paths. Each row shows the batch number and an open or a download label, depending on
 * whether a matching local file exists. Every row uses this adapter as its click listener and
 * carries its position as a tag, so CardFileListener.postData receives the row view and can read
 * the position from it.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.Card_PutBean;

import java.util.List;

/**
 * 导出批次列表：批次号和操作。行的 tag 是它的位置，点击交给 CardFileListener。
 */
public class CardFileAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private CardFileListener listener;
    //本地已下载的文件
    private List<String> fileLists;
    /**
     * Null until setData is called, and getCount reports 0 meanwhile.
     */
    private List<Card_PutBean.DataBean> data;

    public CardFileAdapter(Context context, CardFileListener listener, List<String> fileLists) {
        this.context = context;
        this.listener = listener;
        this.fileLists = fileLists;
    }

    /**
     * Does not call notifyDataSetChanged, so callers must do that for the list to redraw.
     */
    public void setData(List<Card_PutBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_file_item, parent, false);
            // The listener is attached once, when the row is inflated, and recycled rows keep it.
            // The tag set below is what tells rows apart.
            convertView.setOnClickListener(this);
        }
        String batch = data.get(position).getBatch_num();
        ((TextView) convertView.findViewById(R.id.tx_batch)).setText(batch);
        // A batch counts as downloaded when any path ends with File_<batch>.xlsx; for example,
        // batch A7 matches a path ending in File_A7.xlsx.
        boolean downloaded = false;
        for (String path : fileLists) {
            downloaded |= path.endsWith("File_" + batch + ".xlsx");
        }
        ((TextView) convertView.findViewById(R.id.tx_action)).setText(downloaded ? R.string.card_open : R.string.card_download);
        // Set on every call, not only on inflation, because a recycled view may now stand for
        // another position.
        convertView.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.postData(v);
        }
    }

    public interface CardFileListener {
        void postData(View v);
    }
}
