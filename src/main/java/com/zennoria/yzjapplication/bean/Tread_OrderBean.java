/*
 * A user's orders with shops, nested as {data:{data:[...]}}: each order has its serial number, the
 * shop name, the amount paid and its own list of goods. Each good gives title, unit price, picture
 * and count as strings, so any total a screen shows must be parsed from them. The order's paymoney
 * is a separate value sent by the server.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 用户的商家订单
 */
public class Tread_OrderBean {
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
            private String order_sn;
            private String trader_name;
            private String paymoney;
            /**
             * An order may hold one or more goods; the list is read as parsed and stays null if
             * the key is absent.
             */
            private List<GoodsBean> goods;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getTrader_name() {
                return trader_name;
            }

            public String getPaymoney() {
                return paymoney;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private String pro_title;
                private String pro_price;
                private String pro_pic;
                private String pro_number;

                public String getPro_title() {
                    return pro_title;
                }

                public String getPro_price() {
                    return pro_price;
                }

                public String getPro_pic() {
                    return pro_pic;
                }

                public String getPro_number() {
                    return pro_number;
                }
            }
        }
    }
}
