// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no public registry serves.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Answers a payment the way Alipay's PayTask does, as
 * {@code resultStatus={..};result={..};memo={..}}. Billing stand-in: it answers not paid (6001,
 * cancelled by the user) unless a test has called {@link #setPaidForTest(boolean)}.
 */
public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later payment answer paid (9000). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};result={};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
