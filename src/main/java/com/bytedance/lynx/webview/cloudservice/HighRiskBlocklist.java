/*
 * Decides whether a URL's host falls in a high-risk set, held as a Bloom filter that arrives
 * through remote config. A single lazily created instance reads the enable flag, Base64 payload,
 * version and mode from ConfigStore at construction. It then registers with ConfigListenerHub, so
 * each JSON config update re-reads those values and rebuilds the filter only when something
 * changed. isBlocked strips the URL to its host, queries the filter and reports cost and hits
 * through EventReporter; the mode recorded at load time decides whether a hit blocks. The fields
 * are volatile, so a filter swapped in by refresh is visible to isBlocked on any thread.
 */
package com.bytedance.lynx.webview.cloudservice;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.internal.ConfigListenerHub;
import com.bytedance.lynx.webview.internal.ConfigStore;
import com.bytedance.lynx.webview.internal.EventReporter;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.util.LogUtils;
import com.bytedance.lynx.webview.util.Md5Util;
import com.bytedance.lynx.webview.util.bloom.BloomFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class HighRiskBlocklist implements ConfigListenerHub.ConfigListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance, and with it the first config read and the listener
         * registration, is created on the first getInstance call.
         */
        private static final HighRiskBlocklist INSTANCE = new HighRiskBlocklist();
    }

    private volatile boolean enabled ;
    private volatile BloomFilter blocklist;
    private volatile String lastData;
    private volatile String lastVersion;
    /**
     * Version and mode of the most recent load; isBlocked reads them, so each hit is tagged and
     * handled according to the last loaded config.
     */
    private volatile int lastMode;

    public HighRiskBlocklist(){
        //use ConfigStore for init
        enabled = ConfigStore.getInstance().getBoolean("scc_sb_url_bloom_enable");
        if (enabled) {
            // enabled must be assigned first because loadBlocklist returns at once when it is
            // false.
            loadBlocklist(ConfigStore.getInstance().getString("scc_sb_url_bloom_data"),ConfigStore.getInstance().getString("scc_sb_url_bloom_version"),ConfigStore.getInstance().getInt("scc_sb_url_bloom_mode"));
        }

        // register config listener
        ConfigStore.getInstance();
        // Registering after the initial load means the first refresh compares against values
        // already recorded by that load.
        ConfigListenerHub.getInstance().addListener(this);
    }

    public static HighRiskBlocklist getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44189);
        if (result.isSupported) {
            return (HighRiskBlocklist) result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    private void loadBlocklist(String data, String version, int mode) {
        if (PatchProxy.proxy(new Object[]{data, version, new Integer(mode)}, this, changeQuickRedirect, false, 44192).isSupported) {
            return;
        }
        if (!enabled) {
            return;
        }
        try {
            if (TextUtils.isEmpty(data)) {
                // Empty or null data clears the filter, after which isBlocked reports false for
                // every URL.
                blocklist = null;
            } else {
                // Unchanged data keeps the current filter and sends no load event; only version
                // and mode are recorded below.
                if (!data.equals(lastData)) {
                    long startAt = System.currentTimeMillis();
                    // Flag 8 is Base64.URL_SAFE, so the payload is expected to use '-' and '_' in
                    // place of '+' and '/'.
                    byte[] bytes = Base64.decode(data, 8);
                    blocklist = BloomFilter.fromBytes(bytes);
                    long cost = System.currentTimeMillis() - startAt;
                    JSONObject map = new JSONObject();
                    try {
                        map.put("scc_high_risk_bloom_parse_result", "success");
                        map.put("scc_high_risk_bloom_version", version);
                        map.put("scc_high_risk_bloom_parse_cost", cost);
                    } catch (JSONException e) {
                    }
                    EventReporter.report(EventType.SCC_HIGH_RISK_BLOCKLIST_LOAD.getEventCode(),
                            map);
                }
            }
        } catch (Exception e)
        {
            // Any decode or parse failure leaves no filter and reports the exception text plus an
            // MD5 of the payload instead of the payload itself.
            blocklist = null;
            LogUtils.error("SBHighConfidenceBlocklist load BloomFilter fail: " + e);
            JSONObject map = new JSONObject();
            try {
                map.put("scc_high_risk_bloom_parse_result", e.toString());
                map.put("scc_high_risk_bloom_version", version);
                if (data != null) {
                    map.put("scc_high_risk_bloom_data_md5", Md5Util.md5(data));
                }
            } catch (Exception ex) {

            }
            EventReporter.report(EventType.SCC_HIGH_RISK_BLOCKLIST_LOAD.getEventCode(),
                    map);
        }
        // Recorded even after a failure, so the same payload is not parsed again on later
        // refreshes; only different data triggers a new parse.
        lastData = data;
        lastVersion = version;
        lastMode = mode;
    }

    private void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44187).isSupported) {
            return;
        }
        enabled = ConfigStore.getInstance().getBoolean("scc_sb_url_bloom_enable");
        // Disabling returns without touching the filter; the old filter stays in memory, but
        // isBlocked checks enabled first and reports false.
        if (!enabled) {
            return;
        }
        String data = ConfigStore.getInstance().getString("scc_sb_url_bloom_data");
        String version = ConfigStore.getInstance().getString("scc_sb_url_bloom_version");
        int mode = ConfigStore.getInstance().getInt("scc_sb_url_bloom_mode");

        // A change in version or mode alone still calls loadBlocklist, which then keeps the
        // existing filter and only records the new version and mode.
        if (!data.equals(lastData) || !version.equals(lastVersion) || mode != lastMode)
        {
            loadBlocklist(data, version, mode);
        }
    }

    // Strips the scheme, path, port, query and fragment from the url; returns "" when there is no scheme.
    private static String extractHost(String url)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44190);
        if (result.isSupported) {
            return (String) result.result;
        }
        // index > 0 requires a non-empty scheme, so both "://host" and a bare "host/path" give "".
        int index = url.indexOf("://");
        if (index > 0)
        {
            url = url.substring(index + 3);
        } else {
            return "";
        }
        int index2 = url.indexOf("?");
        if (index2 > 0)
        {
            url = url.substring(0, index2);
        }
        index2 = url.indexOf("#");
        if (index2 > 0) {
            url = url.substring(0, index2);
        }
        index2 = url.indexOf("/");
        if (index2 >= 0) {
            url = url.substring(0, index2);
        }
        index2 = url.lastIndexOf(":");
        if (index2 > url.lastIndexOf("]")) {
            url = url.substring(0, index2);
        }

        return url;

    }

    public boolean isBlocked(String url)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 44191);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!enabled) {
            return false;
        }
        if (blocklist == null) {
            return false;
        }
        String host = extractHost(url);
        long startAt = System.currentTimeMillis();
        // A Bloom filter can give false positives but not false negatives, so a hit means the host
        // is probably, not certainly, in the set.
        boolean ret = blocklist.mightContain(host);
        long cost = System.currentTimeMillis() - startAt;

        // Cost is reported on every lookup, not just on hits.
        EventReporter.reportValue(
                EventType.SCC_HIGH_RISK_BLOCKLIST_MATCH_COST, cost
        );

        if (ret) {
            JSONObject map = new JSONObject();
            try {
                map.put("iframe_url", url);
                map.put("bloom_key", host);
                map.put("scc_high_risk_bloom_version", lastVersion);
            } catch (JSONException e) {
            }
            // mode 0 blocks the match, mode 1 only reports it
            if (lastMode == 0) {
                EventReporter.report(EventType.SCC_HIGH_RISK_BLOCKLIST_MATCH.getEventCode(),
                        map);
                return true;
            } else if (lastMode == 1){
                EventReporter.report(EventType.SCC_HIGH_RISK_BLOCKLIST_MONITOR.getEventCode(),
                        map);
            }
        }
        // Reached for misses, for monitor-only hits, and for hits under any mode other than 0 or
        // 1, which neither block nor report.
        return false;
    }

    @Override
    public void onInit() {

    }


    @Override
    public void onConfigUpdate(JSONObject config, boolean is_json) {
        if (PatchProxy.proxy(new Object[]{config, new Byte(is_json ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44188).isSupported) {
            return;
        }
        // Non-JSON updates are ignored; only updates with is_json set trigger refresh.
        if (is_json) {
            refresh();
        }
    }
}
