// Stand-in for the Alipay face-verification SDK (a cloud face scan on the device; not to be had): installs nothing, has no
// device meta info, and answers each verification, after the caller's turn, that no face scan was made.
package com.alipay.face.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ZIMFacade {
    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return null;
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> bizParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.reason = "no face scan: the face SDK is not in this build";
        response.msg = response.reason;
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
