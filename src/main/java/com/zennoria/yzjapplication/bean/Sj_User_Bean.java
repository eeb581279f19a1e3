/*
 * Users tied to a shop, nested as {data:{data:[...]}}: each gives a username, a creation time, a
 * money amount and an agent flag, all as strings.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 商家的用户
 */
public class Sj_User_Bean {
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
            private String username;
            private String create_time;
            private String shop_money;
            /**
             * The agent flag arrives as a string: "1" marks an agent and "0" does not, as the list
             * adapter's selected state shows.
             */
            private String up_agent;

            public String getUsername() {
                return username;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getShop_money() {
                return shop_money;
            }

            public String getUp_agent() {
                return up_agent;
            }
        }
    }
}
