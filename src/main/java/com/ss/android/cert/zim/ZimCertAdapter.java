/*
 * Implements VerifyListener on top of ZIMFacade, and constructing the adapter registers it as
 * CertSdk's verifier, replacing any earlier one. startVerify checks its input and the in-progress
 * flag, then asks PermissionHelper for the camera permission. It continues in doVerify, which
 * either reports a permission error or starts a ZIM verification. onVerifyResult clears the flag
 * and turns the ZIMResponse into a CertResult, and getMetaInfo installs the facade once per
 * adapter before reading meta info.
 */
package com.ss.android.cert.zim;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.cert.manager.CertSdk;
import com.ss.android.cert.manager.callback.VerifyCallback;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.listener.VerifyListener;
import com.ss.android.cert.manager.model.response.CertResult;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.permission.PermissionHelper;
import com.ss.android.cert.manager.permission.PermissionRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZimCertAdapter implements VerifyListener {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Declared volatile so the unlocked check in ensureInstalled sees a true written by another
     * thread.
     */
    private volatile boolean initialized;
    private boolean verifying;

    public ZimCertAdapter() {
        CertSdk.getInstance().setVerifier(this);
    }

    /**
     * Double-checked, so ZIMFacade.install runs at most once per adapter. initialized is set only
     * after install returns, so an install that throws is tried again on the next call.
     */
    public void ensureInstalled(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 61373).isSupported) {
            return;
        }
        if (this.initialized) {
            return;
        }
        synchronized (this) {
            if (this.initialized) {
                return;
            }
            ZIMFacade.install(context);
            this.initialized = true;
        }
    }

    @Override
    public void startVerify(final Context context, final Map<String, String> params, final VerifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, quickRedirect, false, 61374).isSupported) {
            return;
        }
        // callback must be non-null. A null params map is answered with PARAM_ERROR before any
        // permission request is made.
        if (params == null) {
            callback.onResult(new CertResult(CertConstants.CertErrorCodes.PARAM_ERROR));
            return;
        }

        // Allows one verification at a time. verifying is set just before the ZIM verify call is
        // issued and cleared in onVerifyResult.
        if (this.verifying) {
            callback.onResult(new CertResult(CertConstants.CertErrorCodes.VERIFY_IN_PROGRESS));
            return;
        }

        // Verification continues only from the permission callback, and PermissionHelper decides
        // isSuccess for the camera entity.
        PermissionHelper.requestPermissions(context, new PermissionRequestBuilder().addPermission(PermissionEntity.getCameraEntity(context)).setCallback(new PermissionRequestBuilder.PermissionResultCallback() {
            @Override
            public void onResult(boolean shouldCallSystemPermission, boolean isSuccess, HashMap<String, Integer> permissionResultMaps) {
                doVerify(params, context, callback, shouldCallSystemPermission, isSuccess, permissionResultMaps);
            }
        }));
    }

    private void doVerify(final Map params, Context context, final VerifyCallback callback, boolean shouldCallSystemPermission, boolean isSuccess, HashMap<String, Integer> permissionResultMaps) {
        if (PatchProxy.proxy(new Object[]{params, context, callback, new Byte(shouldCallSystemPermission ? (byte) 1 : 0), new Byte(isSuccess ? (byte) 1 : 0), permissionResultMaps}, this, quickRedirect, false, 61372).isSupported) {
            return;
        }
        if (isSuccess) {
            // Removes certifyId and useMsgBox from the caller's map, so both are gone if the map
            // is read again. useMsgBox is true only for the exact string "true"; for example,
            // "TRUE" or a missing value gives false.
            String certifyId = (String) params.remove("certifyId");
            boolean useMsgBox = TextUtils.equals((CharSequence) params.remove("useMsgBox"), "true");
            Map<String, String> bizParams = new HashMap<>();
            // Whatever keys remain go to ZIM as business parameters. For example, {certifyId=a,
            // useMsgBox=true, scene=x} passes only {scene=x}.
            if (params.size() > 0) {
                bizParams.putAll(params);
            }

            ZIMFacade zim = ZIMFacadeBuilder.create(context);
            this.verifying = true;
            zim.verify(certifyId, useMsgBox, bizParams, response -> onVerifyResult(callback, response));
        } else {
            // A denial reports CAMERA_PERMISSION_DENIED with an empty JSON object as its data.
            CertResult result = new CertResult(CertConstants.CertErrorCodes.CAMERA_PERMISSION_DENIED);
            result.data = new JSONObject();
            callback.onResult(result);
        }
    }

    private boolean onVerifyResult(VerifyCallback callback, ZIMResponse zimResponse) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback, zimResponse}, this, quickRedirect, false, 61371);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean success = false;
        // Cleared before the callback runs, so the callback may start a new verification.
        this.verifying = false;

        JSONObject json = toJson(zimResponse);
        // Only response code 1000 counts as success. A null response fails but still yields an
        // empty JSON object.
        if (zimResponse != null && zimResponse.code == 1000) {
            success = true;
        }
        callback.onResult(new CertResult(success, json));

        return true;
    }

    @Override
    public String getMetaInfo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 61376);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Installs the facade first, since getMetaInfos is read only after install.
        ensureInstalled(context);
        return ZIMFacade.getMetaInfos(context);
    }

    private JSONObject toJson(ZIMResponse response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 61375);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        // A null response gives an empty object. If a put throws, the fields added before it are
        // kept.
        JSONObject result = new JSONObject();
        if (response != null) {
            try {
                result.put("code", response.code);
                result.put("reason", response.reason);
                result.put("msg", response.msg);
                result.put("deviceToken", response.deviceToken);
                result.put("videoFilePath", response.videoFilePath);
            } catch (JSONException e2) {
            }
        }
        return result;
    }
}
