/*
 * Read-only holder for a category menu: a data list of entries, each a cid string and a display
 * name, filled by matching JSON keys.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 商家分类菜单
 */
public class SJ_Meua_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cid;
        private String name;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }
    }
}
