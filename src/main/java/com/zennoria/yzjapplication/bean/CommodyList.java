/*
 * Gson model of a product list reply. Each DataBean is Serializable, so Goods_DetailActivity can
 * receive one whole as an intent extra. The fields have getters only, so they are fixed after
 * parsing.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表
 */
public class CommodyList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names must match the reply's JSON keys because Gson maps by field name, including
     * org_Price with its capital P.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String pic;
        /**
         * Prices are kept as strings and shown as received, with no number formatting.
         */
        private String price;
        private String org_Price;
        private String sales_num;
        private String quan_price;
        private String share_com;
        private int isTmall;
        //1淘宝 2天猫 3京东 4拼多多
        private int ctype;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getOrg_Price() {
            return org_Price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public String getQuan_price() {
            return quan_price;
        }

        public String getShare_com() {
            return share_com;
        }

        public int getIsTmall() {
            return isTmall;
        }

        public int getCtype() {
            return ctype;
        }
    }
}
