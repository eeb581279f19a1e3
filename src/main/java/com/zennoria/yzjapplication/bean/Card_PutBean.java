/*
 * Gson model of the export batch list reply: a data array of pairs, each holding a batch number
 * and a download link.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 导出批次列表
 */
public class Card_PutBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * CardFileAdapter matches local files named File_<batch_num>.xlsx against this value.
         */
        private String batch_num;
        //导出文件下载链接，为空表示文件正在生成
        private String download_url;

        public String getBatch_num() {
            return batch_num;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
