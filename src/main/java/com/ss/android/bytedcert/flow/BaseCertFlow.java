/*
 * Shared base for certification flows: holds the flow's parameter model, a session id and a theme,
 * and builds the common event and request parameters the flows send. start registers the flow with
 * CertManager under a fresh session id and applies a FlowConfig's params and page; startFlow then
 * checks that adapters and the native library are ready and posts the SDK init request, whose
 * response updates the model before the caller's callback runs. logEvent(String, JSONObject)
 * decorates events with fillCommonParams and request maps pass through fillRequestParams, so both
 * read fields that start and applyResponse have set.
 */
package com.ss.android.bytedcert.flow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.nfc.NfcManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.api.CertStarter;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.cvlibrary.FaceLiveness;
import com.ss.android.bytedcert.cvlibrary.SoLoader;
import com.ss.android.bytedcert.dialog.CertDialog;
import com.ss.android.bytedcert.dialog.LoadingPresenter;
import com.ss.android.bytedcert.manager.AutoTestManager;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.CertParams;
import com.ss.android.bytedcert.net.CertUploadApi;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.cert.manager.CertConfig;
import com.ss.android.cert.manager.CertConfigManager;
import com.ss.android.cert.manager.CertSdk;
import com.ss.android.cert.manager.adapter.CertUiFactory;
import com.ss.android.cert.manager.adapter.LoadingView;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.model.log.AuthLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCertFlow implements EventLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so shared by all flows: while true, start refuses every flow; start sets it and the
     * main handler clears it 500 ms later.
     */
    private static volatile boolean busy = false;
    /**
     * Built once per flow from a null map and filled later by start, applyResponse and the init
     * response.
     */
    protected final CertParams flowModel = CertParams.fromMap(null);
    /**
     * Set on the first successful start and kept for later starts; it is also this flow's key in
     * CertManager's pending map.
     */
    protected String sessionId;
    protected ThemeConfig page;

    /**
     * Returns false for a null config or while the busy flag from a start within the last 500 ms
     * is set; otherwise applies the config and returns true.
     */
    public <P extends FlowConfig<?>> boolean start(P config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 60594);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (config == null) {
            return false;
        }
        if (busy) {
            return false;
        }
        if (TextUtils.isEmpty(sessionId)) {
            String id = UUID.randomUUID().toString();
            // Draws again until the UUID is not already a key in the pending map, so no existing
            // entry is overwritten.
            while (CertManager.getInstance().getPendingCerts().containsKey(id)) {
                id = UUID.randomUUID().toString();
            }
            CertManager.getInstance().getPendingCerts().put(id, this);
            sessionId = id;
        }
        busy = true;

        CertManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60590).isSupported) {
                    return;
                }
                busy = false;
            }
        }, 500);

        // Params are applied on every start, including for a flow reused with its existing session
        // id.
        flowModel.applyParams(config.getParams());
        // A config without a page keeps the previous page.
        if (config.getPage() != null) {
            page = config.getPage();
        }
        return true;
    }

    public CertParams getFlowModel() {
        return flowModel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ThemeConfig getPage() {
        return page;
    }

    @Override
    public void logEvent(String event, String extra) {
        if (PatchProxy.proxy(new Object[]{event, extra}, this, changeQuickRedirect, false, 60595).isSupported) {
            return;
        }
        flowModel.recordElapsed(event, extra);
    }

    public void setStage(String stage) {
        if (PatchProxy.proxy(new Object[]{stage}, this, changeQuickRedirect, false, 60598).isSupported) {
            return;
        }
        flowModel.markTimestamp(stage);
    }

    public JSONObject getFlowJson(String flowName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{flowName}, this, changeQuickRedirect, false, 60607);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        return flowModel.getTimestampJson(flowName);
    }

    @Override
    public void logEvent(String event, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{event, json}, this, changeQuickRedirect, false, 60596).isSupported) {
            return;
        }
        // Common parameters are added first, so a null json becomes a new object and caller keys
        // with the same names are replaced.
        json = fillCommonParams(json);
        try {
            // In auto-test mode the event name is added as auto_test_event and the full JSON goes
            // to the auto-test log; a failure there is ignored and the event is still sent.
            if (AutoTestManager.getInstance().isAutoTest()) {
                json.put("auto_test_event", event);
                AutoTestManager.outputLog(json.toString());
            }
        } catch (Exception ignored) {

        }
        AuthLogger.onEvent(event, json);
    }

    public <P extends FlowConfig<?>> LoadingView createTipDialog(final P config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 60604);
        if (result.isSupported) {
            return (LoadingView) result.result;
        }
        LoadingView loading = null;
        // Returns null when no dialog is wanted, when the context is not an Activity, or when
        // creation throws. A factory from the config wins over the global adapter; with neither,
        // LoadingPresenter is used.
        if (config.isNeedDialog()) {
            CertUiFactory uiFactory = config.getDialogFactory();
            if (uiFactory == null) {
                uiFactory = CertConfigManager.getInstance().getAdapter();
            }
            try {
                if (config.getContext() instanceof Activity) {
                    loading = uiFactory != null
                            ? uiFactory.createLoading(config.getContext(),
                                config.getContext().getApplicationContext().getString(ResourceIds.StringIds.loadingTitle))
                            : LoadingPresenter.createWithTitle((Activity) config.getContext(),
                                config.getContext().getApplicationContext().getString(ResourceIds.StringIds.loadingTitle));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loading;
    }

    public void startFlow(final Context context, final CertCallbacks.NetResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 60597).isSupported) {
            return;
        }
        // The global logger flow name and stage are reset before each init.
        AuthLogger.flowName = "";
        AuthLogger.stage = "";
        CertManager.getInstance().reportFaceCheck(getFlowModel().appId);
        // Error codes load only when a context is given; the checks below run either way.
        if (context != null) {
            CertManager.initErrorCodes(context);
        }
        // Checked in order: monitor adapter, network adapter, native library. The first one
        // missing sends a single error response to the callback and no request is made.
        if (CertSdk.getInstance().getMonitorAdapter() == null) {
            callback.onResult(new NetResponse(CertConstants.CertErrorCodes.MONITOR_ADAPTER_MISSING));
            return;
        }
        if (CertSdk.getInstance().getNetworkAdapter() == null) {
            callback.onResult(new NetResponse(CertConstants.CertErrorCodes.NETWORK_ADAPTER_MISSING));
            return;
        }
        // On a failed native library load, the load stack trace is logged as an SDK exception
        // event before SO_LOAD_FAILED is returned.
        if (!SoLoader.isLoaded()) {
            JSONObject json = new JSONObject();
            try {
                json.put("exception_stack_trace", SoLoader.getLoadStackTrace());
                json.put("exception_msg", "smash so load failed");
                json.put("error_code", CertConstants.CertErrorCodes.SO_LOAD_ERROR_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            logEvent("byted_cert_sdk_exception", json);
            callback.onResult(new NetResponse(CertConstants.CertErrorCodes.SO_LOAD_FAILED));
            return;
        }
        boolean useNewApi = flowModel.useNewApi;
        Map<String, String> params = new HashMap<>();
        // Both device capabilities are sent as the strings "true" or "false".
        params.put("device_support_nfc", String.valueOf(isNfcSupported(context)));
        params.put("device_support_ca", String.valueOf(isSdkReady()));

        CertUploadApi.sendRequest(new CertCallbacks.NetResultCallback() {
            @Override
            public void onResult(NetResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 60591).isSupported) {
                    return;
                }
                // applyResponse runs before loadServerEventParams and the caller's callback, so
                // the caller sees the model already updated with flow, ticket and the other server
                // settings.
                applyResponse(response);
                flowModel.loadServerEventParams(response);
                callback.onResult(response);
            }
        }, "POST", UrlConstant.getSdkInitPath(useNewApi), fillRequestParams(params));
    }

    private boolean isSdkReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60601);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        CertConfig.CertInfo info = CertConfigManager.getInstance().getInfo();
        CertStarter starter = CertManager.getInstance().getNetIdService();
        // True only when both the cert config info and the starter from getNetIdService are
        // present.
        return info != null && starter != null;
    }

    private boolean isNfcSupported(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 60599);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        if (context != null) {
            NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            // True when the device reports a default NFC adapter, enabled or not; a null context
            // gives false.
            ret = nfcManager != null && nfcManager.getDefaultAdapter() != null;
        }
        return ret;
    }

    public void reportFlowEnd(NetResponse response, boolean finished, String allModules) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 or 0.
        if (PatchProxy.proxy(new Object[]{response, Byte.valueOf(finished ? (byte) 1 : (byte) 0), allModules}, this, changeQuickRedirect, false, 60603).isSupported) {
            return;
        }
        // Recorded before getFlowJson("full_flow_timestamp") is read below.
        logEvent("flow_end", "full_flow_timestamp");
        JSONObject json = new JSONObject();
        try {
            json.put("result", response.success ? "success" : "fail");
            json.put("error_code", String.valueOf(response.errorCode));
            if (!response.success) {
                // fail_reason appears only on failure, as an empty string when the response has no
                // message.
                json.put("fail_reason", !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : "");
            }
            json.put("all_module", allModules);
            json.put("is_finish", finished ? "1" : "0");
            json.put("full_flow_timestamp", getFlowJson("full_flow_timestamp").toString());
        } catch (Exception ignored) {

        }
        // Sent through logEvent, so the common parameters are added as well.
        logEvent("auth_verify_end", json);
    }

    public void showMessageThen(final Context context, final String message, final Runnable next) {
        if (PatchProxy.proxy(new Object[]{context, message, next}, this, changeQuickRedirect, false, 60602).isSupported) {
            return;
        }
        // Without an Activity no dialog can be built, so next is only posted to the main thread.
        if (!(context instanceof Activity)) {
            CertManager.getInstance().postToMain(next);
            return;
        }
        CertManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60593).isSupported) {
                    return;
                }
                try {
                    // With showAuthError off, no message is shown and next runs at once.
                    if (!getFlowModel().showAuthError) {
                        next.run();
                        return;
                    }
                    CertDialog dialog = new CertDialog((Activity) context);
                    dialog.setMessage(message);
                    dialog.setFirstButtonText(null);
                    dialog.setSecondButtonText(context.getApplicationContext().getString(android.R.string.ok));
                    dialog.setCancelable(false);
                    // next runs when the dialog is dismissed; setCancelable(false) stops the back
                    // key from closing it.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 60592).isSupported) {
                                return;
                            }
                            next.run();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    next.run();
                }
            }
        });
    }

    private void applyResponse(NetResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 60605).isSupported) {
            return;
        }
        // Only a successful response with a result body changes the model; otherwise the model
        // stays as it was.
        if (response == null || !response.success || response.resultJson == null) {
            return;
        }
        final JSONObject json = response.resultJson;
        // Missing fields read as defaults (0 for the policy, false for the booleans, "" for
        // strings), so these four model fields are overwritten by any successful response.
        final int videoRecordPolicy = json.optInt("video_record_policy");
        final String newFlow = json.optString("entry_page_address");
        final String newTicket = json.optString("ticket");
        flowModel.videoRecordPolicy = videoRecordPolicy;
        flowModel.closeAfterSuccess = json.optBoolean("use_system_v2");
        flowModel.backendAuthVersion = json.optString("backend_auth_version");
        flowModel.showProtectFaceLogo = json.optBoolean("show_protect_face_logo");
        // An explicit flow field wins, even if empty; otherwise the flow query parameter of
        // entry_page_address is used, e.g. "page?flow=abc" gives "abc", and an address without
        // that parameter gives null. With neither field, flow is unchanged.
        if (json.has("flow")) {
            flowModel.flow = json.optString("flow");
        } else if (!TextUtils.isEmpty(newFlow)) {
            Uri uri = Uri.parse(newFlow);
            flowModel.flow = uri.getQueryParameter("flow");
        }
        // The ticket changes only when the server sends a non-empty one.
        if (!TextUtils.isEmpty(newTicket)) {
            flowModel.ticket = newTicket;
        }
    }

    public JSONObject fillCommonParams(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 60600);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // A null json is replaced by a new object, which is what gets returned, so callers must
        // use the return value.
        if (json == null) {
            json = new JSONObject();
        }

        try {
            // scene, mode and ticket are put even when null; org.json's put with a null value
            // removes the key instead of storing it.
            json.put("scene", flowModel.scene);
            json.put("mode", flowModel.mode);
            json.put("ticket", flowModel.ticket);
            if (!TextUtils.isEmpty(flowModel.flow)) {
                json.put("flow", flowModel.flow);
            }
            // An empty liveness type defaults to "motion".
            if (TextUtils.isEmpty(flowModel.livenessType)) {
                json.put("verify_detection_type", "motion");
            } else {
                json.put("verify_detection_type", flowModel.livenessType);
            }

            if (!TextUtils.isEmpty(flowModel.verifySource)) {
                json.put("verify_source", flowModel.verifySource);
            }

            // Without a backend version, closeAfterSuccess picks "3.0" when true and "2.0" when
            // false.
            if (TextUtils.isEmpty(flowModel.backendAuthVersion)) {
                json.put("auth_version", flowModel.closeAfterSuccess ? "3.0" : "2.0");
            } else {
                json.put("auth_version", flowModel.backendAuthVersion);
            }
            if (flowModel.eventParams != null) {
                json.put("extra", flowModel.eventParams);
            }

            // Server parameters are copied after the fixed keys, so a server key such as "scene"
            // replaces the value put above; entries with an empty key or value are skipped.
            final Map<String, String> serverEventParams = flowModel.getServerEventParams();
            if (serverEventParams.size() > 0) {
                for (Map.Entry<String, String> entry : serverEventParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        json.put(key, value);
                    }
                }
            }

            // A digit string too long for an int makes parseInt throw; the outer catch absorbs it,
            // so the model keys below are not added.
            if (flowModel.extraParams != null && flowModel.extraParams.containsKey("youth_cert_scene")) {
                String ageScene = flowModel.extraParams.get("youth_cert_scene");
                // A digits-only value is sent as a number, e.g. "1" gives 1. Anything else,
                // including null or "", gives 0.
                if (!TextUtils.isEmpty(ageScene) && TextUtils.isDigitsOnly(ageScene)) {
                    json.put("age_larger_14", Integer.parseInt(ageScene));
                } else {
                    json.put("age_larger_14", 0);
                }
            }

            // Model name and SDK version are added only once the liveness model is loaded.
            if (FaceLiveness.isModelLoaded()) {
                json.put("smash_live_model_name", FaceLiveness.native_FL_GetModelName());
                json.put("smash_sdk_version", FaceLiveness.native_FL_GetSdkVersion());
            }
        } catch (Exception e) {
            // A failure stops filling at that key; keys already put remain and the partly filled
            // object is still returned.
            e.printStackTrace();
        }

        return json;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> fillRequestParams(Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 60606);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        // A null map is replaced by a new one; otherwise the caller's own map is written into and
        // returned.
        if (map == null) {
            map = new HashMap<>();
        }
        // Stays "3.0" unless extraParams supplies its own algo_action_version, since putAll runs
        // later.
        map.put("algo_action_version","3.0");
        if (!TextUtils.isEmpty(flowModel.scene)) {
            map.put("scene", flowModel.scene);
        }
        if (!TextUtils.isEmpty(flowModel.ticket)) {
            map.put("ticket", flowModel.ticket);
        }
        if (!TextUtils.isEmpty(flowModel.mode)) {
            map.put("mode", flowModel.mode);
        }
        if (!TextUtils.isEmpty(flowModel.appId)) {
            map.put("cert_app_id", flowModel.appId);
        }

        if (!TextUtils.isEmpty(flowModel.flow)) {
            map.put("flow", flowModel.flow);
        }

        // Copied after the model fields, so any shared key replaces scene, ticket, mode,
        // cert_app_id or flow.
        if (flowModel.extraParams != null) {
            map.putAll(flowModel.extraParams);
        }

        // Put last, so these two keys override the same keys coming from extraParams.
        if (FaceLiveness.isModelLoaded()) {
            map.put("smash_live_model_name", FaceLiveness.native_FL_GetModelName());
            map.put("smash_sdk_version", FaceLiveness.native_FL_GetSdkVersion());
        }
        return map;
    }
}
