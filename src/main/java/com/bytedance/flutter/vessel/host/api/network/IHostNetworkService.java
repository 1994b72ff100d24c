/*
 * Requests and multipart posts answer through map callbacks. Downloads and uploads return
 * synchronously, as an int and a long respectively.
 */
package com.bytedance.flutter.vessel.host.api.network;

import android.view.View;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/** The host's HTTP client. */
public interface IHostNetworkService {
    void request(View view, JsonObject params, Calls.RCallBack<Map> callBack);

    void postMultiPart(View view, JsonObject params, Calls.RCallBack<Map> callBack);

    int doDownloadFile(View view, JsonObject params);

    long doUploadFile(View view, JsonObject params);
}
