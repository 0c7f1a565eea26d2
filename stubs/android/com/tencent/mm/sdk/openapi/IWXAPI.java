/*
 * Stand-in for the WeChat SDK (not served by any registry): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Returns whether WeChat took the request. */
    boolean sendReq(PayReq req);
}
