/*
 * Supplies the common query parameters attached to requests: device platform, app id, channel, OS
 * release and API level, version codes and device id. Their values come from the constructor's
 * arguments and the device. addCommonParams appends them to a URL through putCommonParams, and the
 * other hook methods return null or do nothing.
 */
package com.bytedance.flutter.vessel.dynamic.network;

import android.os.Build;
import android.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.frameworks.baselib.network.http.e_2;
import com.bytedance.ttnet.c.b_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicNetApiHook implements e_2.c_2<b_2> {

    private String mAppId;
    private boolean mIsDebug;
    private DynamicOption.NetworkOption mNetworkOption;

    public DynamicNetApiHook(String appId, boolean isDebug, DynamicOption.NetworkOption networkOption) {
        this.mAppId = appId;
        this.mIsDebug = isDebug;
        this.mNetworkOption = networkOption;
    }

    @Override
    public String addCommonParams(String url, boolean isCommon) {
        StringBuilder sb = new StringBuilder(url);
        // Uses "?" when the URL lacks character 63 and "&" otherwise, so parameters already on the
        // URL are extended rather than replaced.
        if (url.indexOf(63) < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        // A LinkedHashMap keeps the pairs in the order putCommonParams adds them.
        Map<String, String> map = new LinkedHashMap<>();
        putCommonParams(map, isCommon);
        List<Pair<String, String>> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new Pair<>(entry.getKey(), entry.getValue()));
        }

        // The pairs and the UTF-8 charset name go to NetworkUtils.a, whose result forms the
        // appended query text.
        sb.append(NetworkUtils.a(params, "UTF-8"));
        return sb.toString();
    }

    @Override
    public void putCommonParams(Map<String, String> commonParams, boolean isCommon) {
        // A null map is left alone with no error.
        if (commonParams == null) {
            return;
        }
        commonParams.put("device_platform", "android");
        commonParams.put("aid", mAppId);
        // Falls back only when the option or its channel is null: debug builds get "local_test"
        // and others an empty string. An empty but non-null channel is sent as it is.
        commonParams.put("channel", mNetworkOption == null || mNetworkOption.channel == null ? mIsDebug ? "local_test" : "" : mNetworkOption.channel);
        // The OS release string of the device.
        commonParams.put("os_version", Build.VERSION.RELEASE);
        commonParams.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        // Both version keys carry appVersionNum; with no option, they and device_id are "0".
        commonParams.put("update_version_code", mNetworkOption == null ? "0" : String.valueOf(mNetworkOption.appVersionNum));
        commonParams.put("version_code", mNetworkOption == null ? "0" : String.valueOf(mNetworkOption.appVersionNum));
        commonParams.put("device_id", mNetworkOption == null ? "0" : mNetworkOption.deviceId);
    }

    @Override
    public Map<String, String> getCommonParamsByLevel(int level) {
        // Returns null for every level.
        return null;
    }

    @Override
    public String addRequestVertifyParams(String url, boolean isCommon, Object... args) {
        return null;
    }

    @Override
    public void handleApiOk(String url, long duration, b_2 requestInfo) {

    }

    @Override
    public void handleApiError(String url, Throwable throwable, long duration, b_2 requestInfo) {

    }

    @Override
    public void onTryInit() {

    }
}
