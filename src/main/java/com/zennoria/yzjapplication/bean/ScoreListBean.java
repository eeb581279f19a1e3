/*
 * Points list as the server nests it, {data:{data:[...]}}: each entry is a shop with icon, name,
 * its point balance, the last update time, and the phone and order values that identify the shop.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 积分列表：商家及其积分
 */
public class ScoreListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String icon;
            private String name;
            /**
             * All values, points included, stay strings, so a consumer must parse score itself
             * before doing any arithmetic.
             */
            private String score;
            private String update_at;
            private String phone;
            private String order;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getScore() {
                return score;
            }

            public String getUpdate_at() {
                return update_at;
            }

            public String getPhone() {
                return phone;
            }

            public String getOrder() {
                return order;
            }
        }
    }
}
