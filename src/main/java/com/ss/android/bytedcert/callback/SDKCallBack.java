/*
 * Groups two callback interfaces; each receives a single BDResponse once a common request or a
 * face-live check finishes.
 */
package com.ss.android.bytedcert.callback;

import com.ss.android.bytedcert.net.BDResponse;

public interface SDKCallBack {
    interface CommonRequestCallback {
        void onRequestFinish(BDResponse response);
    }

    interface FaceLiveCallback {
        /**
         * 人脸识别 回调
         */
        void onFaceLiveFinish(BDResponse response);
    }
}
