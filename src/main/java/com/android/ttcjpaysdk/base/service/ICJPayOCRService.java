/*
 * Both scans share the merchant, app, tracking and host parameters. startOCR takes a rule string
 * where startOCRForIdCard takes compressSizeKb, and both answer through ICJPayServiceRetCallBack
 * with response text and bytes.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/** Card and identity-card scanning. */
public interface ICJPayOCRService {
    void startOCR(Activity activity, String merchantId, String appId, String rule, String trackBaseParam,
                  String customParam, JSONObject hostInfo, ICJPayServiceRetCallBack callback);

    void startOCRForIdCard(Activity activity, String merchantId, String appId, int compressSizeKb, String trackBaseParam,
                           String customParam, JSONObject hostInfo, ICJPayServiceRetCallBack callback);
}
