/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry): a billing stand-in that never
 * takes a payment. pay() answers "user cancelled" (resultStatus 6001) in the SDK's
 * resultStatus={..};memo={..};result={..} form, unless a test has set the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay() call, after which pay() answers unpaid again. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
