/*
 * Shared text constant appended to the commission amounts shown to users.
 */
package com.zennoria.yzjapplication.utils;

public class AppConstants {
    //佣金金额后缀
    public static final String COMMISSION_SUFFIX = "元";
}
