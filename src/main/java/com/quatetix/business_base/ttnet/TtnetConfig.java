/*
 * Supplies the network library with the app's identity and runtime values through one eagerly
 * created instance that overrides the base class's getters. Nearly every method first offers the
 * call to PatchProxy with its own numeric id. When the returned result reports isSupported, that
 * result is returned (or the method just returns) and the local body is skipped. Device, install
 * and user ids come from AppLog, and app and A/B values come from the shared app context. Two
 * package-level setters hold the state: setting the host list rebuilds the cached bypass JSON, and
 * the opaque-data flag changes what getOpaqueData and getGetDomainDefaultJSON produce.
 */
package com.quatetix.business_base.ttnet;

import com.quatetix.business_base.applog.AuroraAppContext;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.bytedance.apm.ApmAgent;
import com.bytedance.services.app.common.context.api.AppCommonContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * TTNET管理类
 *
 */
public class TtnetConfig extends com.bytedance.ttnet.a.a_2 {

    /**
     * Patch redirect handle passed to every PatchProxy.proxy call in this class; nothing here
     * assigns it.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Created during class initialization; with the constructor private this is the only instance,
     * so the setters below change state seen by every caller.
     */
    public static TtnetConfig instance = new TtnetConfig();

    /**
     * Read only by buildBypassJson, which runs at set time, so later edits to the same list object
     * do not reach getBypassBOEJSON until the setter runs again.
     */
    private List<String> bypassHostList;

    /**
     * Null until setBypassHostList has run once, so getBypassBOEJSON returns null before then.
     */
    private String bypassBoeJson;

    /**
     * Off by default; while false, getOpaqueData returns null and the domain default JSON has no
     * opaque_data_enabled key.
     */
    private boolean opaqueDataEnabled = false;

    // context
    private final AppCommonContext appContext = AuroraAppContext.instance();

    private TtnetConfig() {

    }

    /**
     * 绕过BOE的HOST
     */
    void setBypassHostList(List<String> hostList) {
        if (PatchProxy.proxy(new Object[]{hostList}, this, quickRedirect, false, 3420).isSupported) {
            return;
        }
        // The list must be stored before buildBypassJson runs, because that method reads the field
        // rather than taking a parameter.
        this.bypassHostList = hostList;
        buildBypassJson();
    }

    /**
     * 是否开启透传数据
     */
    void setOpaqueDataEnabled(boolean enabled) {
        // Has no PatchProxy check; the new value takes effect on the next getOpaqueData or
        // getGetDomainDefaultJSON call.
        this.opaqueDataEnabled = enabled;
    }

    @Override
    public String getBypassBOEJSON() {
        return bypassBoeJson;
    }

    @Override
    public void sendAppMonitorEvent(final String extraInfo, final String errorCode) {
        if (PatchProxy.proxy(new Object[]{extraInfo, errorCode}, this, quickRedirect, false, 3431).isSupported) {
            return;
        }
        try {
            // extraInfo must be a JSON object string; a malformed string throws here, and the
            // catch drops the event without any log, as it does for a failure inside
            // monitorCommonLog.
            JSONObject extra = new JSONObject(extraInfo);
            ApmAgent.monitorCommonLog(errorCode, extra);
        } catch (Throwable throwable) {
            //ignore
        }
    }

    @Override
    public String getIId() {
        // Same pattern as every getter below: a supported result is cast to String and returned in
        // place of the local value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3429);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AppLog.getInstallId();
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3422);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AppLog.getDeviceId();
    }

    @Override
    public String getUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3439);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AppLog.getUserId();
    }

    @Override
    public String getAppId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3433);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The numeric app id becomes text, so an aid of 1234 yields "1234".
        return String.valueOf(appContext.getAid());
    }

    @Override
    public String getAppName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3436);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return appContext.getAppName();
    }

    @Override
    public String getChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3419);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return appContext.getChannel();
    }

    @Override
    public String getVersionCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3421);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Appending an empty string converts the version code to text, so 250 becomes "250".
        return AuroraAppContext.instance().getVersionCode() + "";
    }

    @Override
    public String getVersionName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3430);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AuroraAppContext.instance().getVersion();
    }

    @Override
    public String getUpdateVersionCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3424);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return String.valueOf(appContext.getUpdateVersionCode());
    }

    @Override
    public String getManifestVersionCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3425);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return String.valueOf(appContext.getManifestVersionCode());
    }

    @Override
    public String getAbVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3435);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return appContext.getAbVersion();
    }

    @Override
    public String getAbClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3426);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return appContext.getAbClient();
    }

    @Override
    public String getAbFlag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3427);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return String.valueOf(appContext.getAbFlag());
    }

    @Override
    public String getAbFeature() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3437);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return appContext.getAbFeature();
    }

    @Override
    public String getUUID() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3432);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The UUID reported here is the app context's device id, while getDeviceId reads its value
        // from AppLog.
        return appContext.getDeviceId();
    }

    @Override
    public String getOpenUdid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3434);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A fresh map is filled by getSSIDs on each call, and only its openudid entry is used.
        Map<String, String> commonParams = new HashMap<>();
        TeaAgent.getSSIDs(commonParams);
        String openUdid = commonParams.get("openudid");
        // A null or empty value becomes the empty string, so the local path never returns null.
        return !StringUtils.isEmpty(openUdid) ? openUdid : "";
    }

    /**
     * 构造绕过BOE的JSON数据
     */
    private void buildBypassJson() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3423).isSupported) {
            return;
        }
        try {
            // Worked example: hosts ["a.example", "b.example"] give
            // {"bypass_boe_host_list":["a.example","b.example"]}.
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray(bypassHostList);
            json.put("bypass_boe_host_list", array);
            bypassBoeJson = json.toString();
        } catch (JSONException es) {
            es.printStackTrace();
        }
    }

    @Override
    public ArrayList<byte[]> getOpaqueData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3428);
        if (proxyResult.isSupported) {
            return (ArrayList<byte[]>) proxyResult.result;
        }
        // The list from the store goes through processOpaqueData before it is returned, and the
        // caller receives that same list object.
        if (opaqueDataEnabled) {
            ArrayList<byte[]> opaqueData = OpaqueDataStore.INSTANCE.getOpaqueData();
            OpaqueDataStore.INSTANCE.processOpaqueData(opaqueData);
            return opaqueData;
        }
        // Null, not an empty list, is what callers get while opaque data is off.
        return null;
    }

    @Override
    public String getGetDomainDefaultJSON() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3438);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // With the flag off the result is {"message":"success","data":{}}; with it on, data
        // becomes {"opaque_data_enabled":1}.
        JSONObject response = new JSONObject();
        try {
            response.put("message", "success");
            JSONObject data = new JSONObject();
            if (opaqueDataEnabled) {
                data.put("opaque_data_enabled", 1);
            }
            response.put("data", data);
        } catch (JSONException e) {
            // A put failure is only printed, and the partly built response is still returned.
            e.printStackTrace();
        }
        return response.toString();
    }

    @Override
    public boolean loggerDebug() {
        // Returns false on every call and has no PatchProxy check.
        return false;
    }
}
