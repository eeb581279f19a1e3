package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for the Alipay SDK's PayTask (a payment service that can't be had here). It
 * pays nothing: every order is answered as cancelled by the user (6001). Only a test's own call
 * to answerPaidForTest makes it answer paid (9000).
 */
public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo) {
        String status = paidForTest ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
