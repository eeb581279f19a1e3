/*
 * Serializes an SJ_Order_Bean with Gson into the JSON string used as the product parameter.
 */
package com.zennoria.yzjapplication.activity;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.bean.SJ_Order_Bean;

/**
 * 把计价/下单参数转成接口要的 product JSON
 */
public class ProductJsonBuilder {
    public static String toJson(SJ_Order_Bean orderBean) {
        return new Gson().toJson(orderBean);
    }
}
