/*
 * Gson model of the shipping address list reply, with a name, phone and address per entry. Entries
 * are Serializable, so one can be passed whole in an intent extra.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class Ex_Locat_List_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * These names follow the JSON keys exactly, because Gson maps by field name.
         */
        private String shipping_name;
        private String shipping_phone;
        private String shipping_address;

        public String getShipping_name() {
            return shipping_name;
        }

        public String getShipping_phone() {
            return shipping_phone;
        }

        public String getShipping_address() {
            return shipping_address;
        }
    }
}
