// Stand-in for the hot-patch SDK's host config: the app's ids and its patch-server request.
package com.bytedance.frankie;

import android.app.Application;

public interface IFrankieConfig {
    Application getApplication();

    String getUpdateVersionCode();

    String getAppId();

    String getDeviceId();

    String getChannel();

    String executePatchRequest(int method, String url, byte[] dataBytes, String contentType) throws Exception;

    boolean isMainProcess();
}
