package com.zennoria.yzjapplication.activity;

/**
 * 积分列表进入的商家商品页：按 sj_phone/sj_order 取商家，显示方式与商家详情相同。
 */
public class JiFen_Goods_Activity extends SJ_Detail_New_Activity {
}
