/*
 * Supplies the TTNet library with its context, fixed host suffixes, config servers and service
 * domain names. It also updates the hosts that share cookies and persists values through
 * MultiProcessSharedProvider. Several callbacks are empty or return null. Errors from monitor
 * logging and the provider reads are not caught here, while saveMapToProvider swallows everything.
 */
package com.quatetix.business_base.ttnet;

import android.content.Context;
import android.text.TextUtils;

import com.quatetix.business_base.AuroraBusinessBaseDependKt;
import com.bytedance.apm.ApmAgent;
import com.bytedance.ttnet.ITTNetDepend;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.token.TTTokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class TTNetDepend implements ITTNetDepend {

    private final Context mContext;

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * This flag is reported unchanged as whether the Cronet plugin is installed.
     */
    private final boolean isCronetEnabled;

    public TTNetDepend(Context context, boolean isCronetEnabled) {
        // Storing the application context means a passed-in Activity is not retained by this
        // object.
        this.mContext = context.getApplicationContext();
        this.isCronetEnabled = isCronetEnabled;
    }

    @Override
    public void onNetConfigUpdate(JSONObject netConfig, boolean init) {
    }

    @Override
    public boolean isCronetPluginInstalled() {
        return isCronetEnabled;
    }

    /**
     * The value is split on commas, empty items are skipped, and one leading dot is stripped
     * unless the item is only ".". For example, ".a.example,,b.example" passes
     * ["a.example","b.example"] to TTTokenManager. An empty value passes nothing.
     */
    @Override
    public void onShareCookieConfigUpdated(String value) {
        if (!TextUtils.isEmpty(value)) {
            List<String> hosts = new ArrayList<String>();
            String[] sArray = value.split(",");
            if (sArray.length > 0) {
                for (String item : sArray) {
                    if (!TextUtils.isEmpty(item)) {
                        if (item.length() > 1 && item.startsWith(".")) {
                            item = item.substring(1);
                        }
                        hosts.add(item);
                    }
                }
            }
            TTTokenManager.addConfigHost(hosts);
        }
    }

    @Override
    public String getCdnHostSuffix() {
        return ".cdn-host.example";
    }

    /**
     * Returning null supplies no cookie flush paths; getHostReverseMap likewise supplies no map.
     */
    @Override
    public ArrayList<String> getCookieFlushPathList() {
        return null;
    }

    @Override
    public String getHostSuffix() {
        return ".sdk-host.example";
    }

    @Override
    public String getShareCookieMainDomain() {
        return ".sdk-host.example";
    }

    @Override
    public boolean isPrivateApiAccessEnabled() {
        return true;
    }

    @Override
    public void onColdStartFinish() {
    }

    @Override
    public Map<String, String> getHostReverseMap() {
        return null;
    }

    @Override
    public void mobOnEvent(Context context, String category, String event, JSONObject jsonObject) {

    }

    /**
     * The caller's maxLength is not forwarded; -1 is always passed to NetworkUtils.executeGet.
     */
    @Override
    public String executeGet(int maxLength, String url) throws Exception {
        return NetworkUtils.executeGet(-1, url);
    }

    @Override
    public void onAppConfigUpdated(Context context, JSONObject jsonObject) {
    }

    @Override
    public int checkHttpRequestException(Throwable e, String[] remoteIp) {
        return NetUtil.checkHttpRequestException(e, remoteIp);
    }

    @Override
    public void monitorLogSend(String category, JSONObject jsonObject) {
        ApmAgent.monitorCommonLog(category, jsonObject);
    }

    /**
     * Reads from the multi-process shared store and returns defVal when the key is absent.
     */
    @Override
    public int getProviderInt(Context context, String key, int defVal) {
        return MultiProcessSharedProvider.getMultiprocessShared(context).getInt(key, defVal);
    }

    @Override
    public String getProviderString(Context context, String key, String defVal) {
        return MultiProcessSharedProvider.getMultiprocessShared(context).getString(key, defVal);
    }

    /**
     * Only Integer, Long, Float, Boolean and String values are written, and others such as Double
     * or null are skipped. For example, {"a":1,"b":2.0} stores only "a". Commit runs only for a
     * non-null map, and any Throwable is silently ignored.
     */
    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            if (map != null) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    Object value = map.get(key);
                    if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        editor.putString(key, (String) value);
                    }
                }
                editor.commit();
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public String[] getConfigServers() {
        // The three config servers are returned in this fixed order in a new array on each call.
        return new String[]{"tnc3-alisc1.config-host.example", "tnc3-aliec2.config-host.example", "tnc3-bjlgy.config-host.example"};
    }

    @Override
    public int getAppId() {
        // The app id comes from the business-base dependency rather than from AuroraAppContext.
        return AuroraBusinessBaseDependKt.getBusinessBaseDepend().getAppId();
    }

    @Override
    public Map<String, String> getTTNetServiceDomainMap() {
        // A new map with three fixed entries (httpdns, netlog and boe) is built on each call, so
        // callers may change it freely.
        Map<String, String> ttnetServiceDomainMap = new HashMap<String, String>();
        ttnetServiceDomainMap.put("httpdns", "dig.dns-host.example");
        ttnetServiceDomainMap.put("netlog", "crash.sdk-host.example");
        ttnetServiceDomainMap.put("boe", ".boe-gateway.internal.example");
        return ttnetServiceDomainMap;
    }

    @Override
    public String getApiIHostPrefix() {
        return "ib";
    }

}
