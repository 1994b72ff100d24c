/*
 * Acts as a singleton adapter that gives the Cronet network layer device and install ids from
 * AppLog, the openudid from TeaAgent, and app metadata from AuroraAppContext. It also caches a
 * JSON list of bypass domains, which is rebuilt on every setBypassBoeDomains call and stays null
 * until the first call. Monitor events are passed to ApmAgent, and parse failures are discarded.
 */
package com.quatetix.business_base.ttnet;

import com.quatetix.business_base.applog.AuroraAppContext;
import com.bytedance.apm.ApmAgent;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CronetPluginAdapter extends AbsCronetDependAdapter {

    /**
     * The instance is created when the class loads, which also captures
     * AuroraAppContext.instance() into appContext at that moment.
     */
    public static CronetPluginAdapter INSTANCE = new CronetPluginAdapter();
    private final AppContext appContext = AuroraAppContext.instance();
    private List<String> bypassBoeDomains;
    /**
     * Holds the cached JSON returned by getBypassBOEJSON; it is null until setBypassBoeDomains
     * runs.
     */
    private String bypassBoeJson;

    private CronetPluginAdapter() {
    }

    /**
     * For example, ["a.example","b.example"] produces
     * {"bypass_boe_host_list":["a.example","b.example"]}.
     */
    void setBypassBoeDomains(List<String> bypassBoeDomains){
        this.bypassBoeDomains = bypassBoeDomains;
        updateBypassBoeJson();
    }

    @Override
    public String getBypassBOEJSON() {
        return bypassBoeJson;
    }

    @Override
    public void sendAppMonitorEvent(String body, String eventType) {
        // The body must be the text of a JSON object. Invalid JSON and any error from ApmAgent are
        // swallowed without logging.
        try {
            ApmAgent.monitorCommonLog(eventType, new JSONObject(body));
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean loggerDebug() {
        return false;
    }

    @Override
    public String getIId() {
        return AppLog.getInstallId();
    }

    @Override
    public String getDeviceId() {
        return AppLog.getServerDeviceId();
    }

    @Override
    public String getUserId() {
        return AppLog.getUserId();
    }

    @Override
    public String getAppId() {
        return String.valueOf(appContext.getAid());
    }

    @Override
    public String getAppName() {
        return appContext.getAppName();
    }

    @Override
    public String getChannel() {
        return appContext.getChannel();
    }

    @Override
    public String getVersionCode() {
        // These two getters ask AuroraAppContext.instance() on each call, unlike the rest, which
        // use the captured appContext.
        return "" + AuroraAppContext.instance().getVersionCode();
    }

    @Override
    public String getVersionName() {
        return AuroraAppContext.instance().getVersion();
    }

    @Override
    public String getUpdateVersionCode() {
        return String.valueOf(appContext.getUpdateVersionCode());
    }

    @Override
    public String getManifestVersionCode() {
        return String.valueOf(appContext.getManifestVersionCode());
    }

    @Override
    public String getAbVersion() {
        return appContext.getAbVersion();
    }

    @Override
    public String getAbClient() {
        return appContext.getAbClient();
    }

    @Override
    public String getAbFlag() {
        return String.valueOf(appContext.getAbFlag());
    }

    @Override
    public String getAbFeature() {
        return appContext.getAbFeature();
    }

    @Override
    public String getUUID() {
        return appContext.getDeviceId();
    }

    @Override
    public String getOpenUdid() {
        Map<String, String> ssids = new HashMap<String, String>();
        // TeaAgent fills the supplied map. A missing or empty "openudid" entry is returned as "",
        // never null.
        TeaAgent.getSSIDs(ssids);
        String openUdid = ssids.get("openudid");
        if (StringUtils.isEmpty(openUdid)) {
            openUdid = "";
        }
        return openUdid;
    }

    private void updateBypassBoeJson(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bypass_boe_host_list", new JSONArray(bypassBoeDomains));
            bypassBoeJson = jsonObject.toString();
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
