package com.ss.android.bytedcert.manager;

import android.app.Activity;

import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.bytedcert.net.BDResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The older face-liveness entry: keeps the caller's cert info and runs the certification flow of
 * CertManager with the identity code and name added, reporting the outcome as a BDResponse.
 */
public class BytedCertManager {
    private static final BytedCertManager INSTANCE = new BytedCertManager();

    private final Map<String, String> certInfo = new HashMap<>();

    public static BytedCertManager getInstance() {
        return INSTANCE;
    }

    public void setCertInfo(Map<String, String> info) {
        certInfo.clear();
        if (info != null) {
            certInfo.putAll(info);
        }
    }

    public void doFaceLive(Activity activity, String identityCode, String identityName,
                           SDKCallBack.FaceLiveCallback callback) {
        HashMap<String, String> params = new HashMap<>(certInfo);
        params.put("identity_code", identityCode);
        params.put("identity_name", identityName);
        CertManager.getInstance().startCertificationWithParams(activity, params,
                response -> callback.onFaceLiveFinish(new BDResponse(response)));
    }
}
