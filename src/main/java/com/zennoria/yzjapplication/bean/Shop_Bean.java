/*
 * Followed shops in the nested {data:{data:[...]}} shape: each entry carries avatar, name, a
 * popularity value and the phone plus order pair that screens use to open that shop.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 关注的商家
 */
public class Shop_Bean {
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
            private String avatar;
            private String name;
            private String hot;
            /**
             * Phone and order travel together, and an adapter passes both on to open the shop's
             * page.
             */
            private String phone;
            private String order;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getHot() {
                return hot;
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
