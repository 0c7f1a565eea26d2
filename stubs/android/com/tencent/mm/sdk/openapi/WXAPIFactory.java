/*
 * Stand-in for the WeChat SDK (not served by any registry): a billing stand-in whose IWXAPI reaches
 * no WeChat app: registerApp and sendReq return false, and nothing is started or paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String registeredAppId) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
