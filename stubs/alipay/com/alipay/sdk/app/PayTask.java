/*
 * Plain stand-in for Alipay's payment SDK (com.alipay.sdk; the served alipaysdk-android has no
 * pay(String)). Billing is not rebuilt: every payment answers unpaid, as Alipay does when the user
 * leaves the payment ("resultStatus={6001}"). Only a test's own call to setResultForTest answers
 * otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** Pays the order described by orderInfo; blocks, so it is called off the main thread. */
    public String pay(String orderInfo) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }

    /** For tests only: the answer the next payments give (null: unpaid again). */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
