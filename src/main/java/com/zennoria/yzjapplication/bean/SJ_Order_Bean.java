/*
 * Write-only request body for ordering or pricing: the trader's phone, the goods with their
 * counts, and the coupons to apply, each set by the caller before the object is sent.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 下单/计价提交的商品和优惠券
 */
public class SJ_Order_Bean {
    private String trader_phone;
    private List<GoodBean> good;
    private List<ConponBean> conpon;

    public void setTrader_phone(String trader_phone) {
        this.trader_phone = trader_phone;
    }

    public void setGood(List<GoodBean> good) {
        this.good = good;
    }

    public void setConpon(List<ConponBean> conpon) {
        this.conpon = conpon;
    }

    public static class GoodBean {
        private String id;
        /**
         * The count is kept as a string, the form in which the request carries it.
         */
        private String number;

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    public static class ConponBean {
        private String qid;

        public void setQid(String qid) {
            this.qid = qid;
        }
    }
}
