// Stand-in for the image monitor SDK's listener: told of each image load and of its network timing.
package com.optimize.statistics;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONObject;

public interface ImageTraceListener {
    void onImageLoaded(boolean isSucceed, String requestId, JSONObject data);

    void imageNetCallBack(long duration, long sendTime, String url, HttpRequestInfo info, Throwable e, JSONObject extra);
}
