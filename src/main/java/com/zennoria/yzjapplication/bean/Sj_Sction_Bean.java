/*
 * A shop's coupons, nested as {data:{data:[...]}}: each carries a title, an end time, and discount
 * and price values, all kept as strings exactly as the server sends them.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 商家的优惠券
 */
public class Sj_Sction_Bean {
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
            private String title;
            /**
             * End is the expiry text, and nothing here parses it as a date.
             */
            private String end;
            private String discount;
            private String price;

            public String getTitle() {
                return title;
            }

            public String getEnd() {
                return end;
            }

            public String getDiscount() {
                return discount;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
