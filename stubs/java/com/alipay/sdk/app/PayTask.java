// Plain stand-in (Alipay SDK): no payment is made; every order is answered as not paid (4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** For tests only: answer "paid" (9000). Only a test sets it, by reflection. */
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={4000};result={};memo={not paid}";
    }
}
