/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry): a billing stand-in that never
 * takes a payment. pay() answers "user cancelled" (resultStatus 6001) in the SDK's
 * resultStatus={..};memo={..};result={..} form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
