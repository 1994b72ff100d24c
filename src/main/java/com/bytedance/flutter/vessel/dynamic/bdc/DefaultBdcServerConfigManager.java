/*
 * Builds a plugin-config query describing the installed Flutter bundle and turns the server's
 * reply into bundle downloads, updates, rollbacks or reported events. generateBody serializes the
 * installed bundle's id and version. handleResponse walks each entry under data.flutter and
 * fetches its kv-config through handleConfigRequest, falling back to backup URLs, then parses the
 * config into BundleInfo lists. handleBundleInfo then acts by request_type: it rolls back offline
 * bundles, updates the original bundle, or picks the highest-target bundle that passes
 * checkBaseBundle and starts its download. Every method first asks PatchProxy.proxy whether a
 * replacement is supported and, if so, returns that result instead of running its own body.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.flutter.vessel.dynamic.util.Version;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBdcServerConfigManager extends BaseServerConfigManager {
    /**
     * Static field passed to every PatchProxy.proxy call below; when the returned result reports
     * isSupported, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "vessel-" + DefaultBdcServerConfigManager.class.getSimpleName();

    private static final String REQUEST_URL = "https://config.example/api/plugin/config/v4/";

    @Override
    public String getUrl() {
        return REQUEST_URL;
    }

    @Override
    public byte[] generateBody() {
        // When the proxy handles the call, its result is cast to byte[] and returned as is.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22837);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // Resulting shape: {"flutter":{"type":"Android","package":[{"id":…,"version":[v]}]}}; with
        // no installed bundle the package array stays empty.
        JSONObject body = new JSONObject();
        JSONObject flutterJsonObj = new JSONObject();
        try {
            flutterJsonObj.put("type", "Android");

            JSONArray packageObjArray = new JSONArray();
            BundleInfo currentInstalledBundle = (BundleInfo)VesselDynamic.getBundleManager().getInstalledBundle();
            if (null != currentInstalledBundle) {
                JSONObject packageJsonObj = new JSONObject();
                packageJsonObj.put("id", currentInstalledBundle.getId());
                // The version is wrapped in a one-element array, so version 7 is sent as [7].
                JSONArray versionArr = new JSONArray();
                versionArr.put(currentInstalledBundle.getVersion());
                packageJsonObj.put("version", versionArr);
                packageObjArray.put(packageJsonObj);
            }
            flutterJsonObj.put("package", packageObjArray);

            body.put("flutter", flutterJsonObj);

            // getBytes() uses the platform default charset, which on Android is UTF-8.
            return body.toString().getBytes();
        } catch (JSONException e) {
            DynamicLogger.e(TAG, "QueryServerTask.generateBody() exception:", e);
            e.printStackTrace();
        }

        // Reached only after a JSONException, so callers get an empty body rather than null.
        return new byte[0];
    }

    /**
     * Blocking GET that returns the response body with a "\n" after every line, or "" on a non-200
     * status or any exception.
     */
    private String handleConfigRequest(String url, String id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, id}, this, changeQuickRedirect, false, 22838);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        int http_status = -1;
        String result = "";
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            // HttpURLConnection throws from getInputStream for HTTP error statuses, so those cases
            // land in the catch and return "" before the status is read.
            inputStream = urlConnection.getInputStream();
            http_status = urlConnection.getResponseCode();

            if (inputStream != null && http_status == 200) {
                InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader br   = new BufferedReader(isr);
                String readLine = null;
                while ((readLine = br.readLine()) != null) {
                    // Lines are joined by concatenation: a body of lines "a" and "b" yields
                    // "a\nb\n".
                    result += readLine + "\n";
                }
                DynamicLogger.d(TAG, "handleConfigRequest: " + result);
            } else {
                DynamicLogger.d(TAG, "handleConfigRequest fail: " + http_status);
            }
        } catch (Exception e) {
            DynamicLogger.e(TAG, "handleConfigRequest exception:", e);
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    @Override
    public void handleResponse(JSONObject body, int request_type) throws Exception {
        if (PatchProxy.proxy(new Object[]{body, new Integer(request_type)}, this, changeQuickRedirect, false, 22835).isSupported) {
            return;
        }

        // getJSONObject and getJSONArray throw JSONException when "data" or "flutter" is missing,
        // and that exception leaves handleResponse.
        JSONArray flutterArray = body.getJSONObject("data").getJSONArray("flutter");
        // An empty flutter array reports event 7 with the whole body.
        if (flutterArray != null && flutterArray.length() > 0) {
            for (int i = 0; i < flutterArray.length(); i++) {
                JSONObject configEntry = flutterArray.getJSONObject(i);
                // getString throws when "url" is absent, so the else branch below is reached only
                // for an empty url value.
                String urlStr = configEntry.getString("url");                                       // 拉取服务端管理的kv配置的URL
                if (!TextUtils.isEmpty(urlStr)) {
                    // handleConfigRequest which must blocking request
                    String result = handleConfigRequest(urlStr, configEntry.getString("id"));       // 网络请求 kv-config，下载kv-config接口
                    if (TextUtils.isEmpty(result)) {
                        // optJSONArray returns null when "backup_urls" is missing. If the primary
                        // URL fails and there are no backups, event 10 is still reported below.
                        JSONArray backUrls = configEntry.optJSONArray("backup_urls");
                        // Backups are tried in order and the first non-empty response wins: if the
                        // primary fails, backup A fails and backup B succeeds, result holds B's
                        // body.
                        if (backUrls != null && backUrls.length() > 0) {
                            for (int j = 0 ; j < backUrls.length(); j++) {
                                String tmpUrl = backUrls.getString(j);
                                DynamicLogger.d(TAG, "Try back url: " + tmpUrl);
                                result = handleConfigRequest(tmpUrl, configEntry.getString("id"));
                                if (!TextUtils.isEmpty(result)) {
                                    break;
                                }
                            }
                        }

                        // Throwing here aborts the loop, so later entries of flutterArray are not
                        // processed.
                        if (TextUtils.isEmpty(result)) {
                            DynamicLogger.d(TAG, "Request config fail(" + body);
                            PluginReportManager.getInstance().notifyPluginEvent(10, null);
                            throw new Exception("Request config fail(" + body);
                        }
                    }

                    // new JSONArray(result) throws if the fetched config is not a JSON array,
                    // which also propagates out of handleResponse.
                    List<BundleInfo> infos = BundleInfo.fromSaveuResponse(configEntry, new JSONArray(result));  // 下载完kv-config, 这里会解析kv-config文件，生成 BundleInfo
                    if (null != infos && infos.size() > 0) {
                        // A false return means no download was started for request_type 1 (or any
                        // value other than 2); event 14 is then reported with the raw config.
                        if (!this.handleBundleInfo(infos, request_type)) {
                            PluginReportManager.getInstance().notifyPluginEvent(14, null, result);
                        }
                    } else {
                        // 如果没有解析到BundleInfo
                        PluginReportManager.getInstance().notifyPluginEvent(6, null, result);
                        DynamicLogger.d(TAG, "Can't generate bundleInfo from response: " + result);
                    }
                } else {
                    // Event 8 is reported for every entry with an empty url. An offline entry
                    // rolls back only when its version, id and name all match the installed
                    // bundle. Missing fields default to 0 or "".
                    PluginReportManager.getInstance().notifyPluginEvent(8, null);
                    if (configEntry.optBoolean("offline", false)) {
                        String bundle_name = configEntry.optString("name", "");
                        int bundle_id = configEntry.optInt("id", 0);
                        int bundle_version = configEntry.optInt("version", 0);

                        BundleInfo installedBundle = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
                        if (null != installedBundle) {
                            if (installedBundle.getVersion() == bundle_version
                                    && installedBundle.getId() == bundle_id
                                    && TextUtils.equals(installedBundle.getName(), bundle_name)) {
                                // Passes true here, whereas handleBundleInfo passes false for
                                // offline bundles that come from a parsed config.
                                VesselDynamic.getBundleManager().rollbackBundleIfNeed(installedBundle, true);
                            }
                        }
                    }
                }
            }
        } else {
            PluginReportManager.getInstance().notifyPluginEvent(7, null, body.toString());
        }
    }

    /**
     * Returns true, after handing the bundle to updateOriginalBundle, only for an original bundle
     * that is not offline.
     */
    private boolean checkAndUpdateIfIsOriginalBundle(BundleInfo bundleInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundleInfo}, this, changeQuickRedirect, false, 22836);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (bundleInfo.isOriginalBundle() && !bundleInfo.getIsOffline()) {
            VesselDynamic.getBundleManager().updateOriginalBundle(bundleInfo);
            return true;
        }
        return false;
    }

    /**
     * @return 返回true代表已处理（request_type为2，或已开始下载新版本），返回false代表无可下载的更新.
     */
    private boolean handleBundleInfo(List<BundleInfo> bundleInfos, int request_type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundleInfos, new Integer(request_type)}, this, changeQuickRedirect, false, 22839);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Best download candidate seen so far; only request_type 1 ever sets it.
        BundleInfo targetBundleInfo = null;
        for (BundleInfo bundleInfo : bundleInfos) {
            DynamicLogger.d(TAG, "BundleInfo parsed: " + bundleInfo + " " + request_type);
            // Offline bundles are rolled back whatever the request_type.
            if (bundleInfo.getIsOffline()) {
                VesselDynamic.getBundleManager().rollbackBundleIfNeed(bundleInfo, false);
            } else if (request_type == 1) {
                if (!this.checkAndUpdateIfIsOriginalBundle(bundleInfo)) {
                    // Among bundles that pass checkBaseBundle, the largest target version code
                    // wins and ties keep the earlier bundle, so targets 5, 8, 8 select the first
                    // 8. Original bundles are updated instead and never become candidates.
                    if (this.checkBaseBundle(bundleInfo) && (null == targetBundleInfo
                            || bundleInfo.getTargetVersionCode() > targetBundleInfo.getTargetVersionCode())) {
                        targetBundleInfo = bundleInfo;
                    }
                }
            } else if (request_type == 2 && this.checkAndUpdateIfIsOriginalBundle(bundleInfo)) {
                break;
            }
        }

        // request_type 2 always reports event 9 and returns true, even when no original bundle was
        // updated.
        if (request_type == 2) {
            PluginReportManager.getInstance().notifyPluginEvent(9, null);
            return true;
        }

        // A request_type other than 1 or 2 leaves the target null, so the method returns false.
        if (null != targetBundleInfo) {
            VesselDynamic.getBundleManager().getDownloader().downloadBundle(targetBundleInfo, targetBundleInfo.getBaseBundleId(), false);
            return true;
        }
        return false;
    }

    /**
     * Accepts a bundle only if four checks pass: the host baseline equals the bundle baseline, the
     * target is strictly above the baseline, the bundle manager says a download is needed, and at
     * least one sub bundle exists. Each rejection reports its own event, 21 to 24.
     */
    private boolean checkBaseBundle(BundleInfo bundleInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundleInfo}, this, changeQuickRedirect, false, 22840);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // Which host baseline is read depends on the bundle's isOfficialVersionCode flag.
            int baseVersionCode = Version.getBaseVersionCode(bundleInfo.isOfficialVersionCode());

            if (baseVersionCode != bundleInfo.getBaseVersionCode()) {                                           /* 客户端基础版本 和 更新补丁包的基础版本 比较 */
                DynamicLogger.d(TAG, "Baseline version not match,host baseline: " + baseVersionCode + ", bundle baseline: " + bundleInfo.getBaseVersionCode());
                VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo("Baseline version not match,host baseline: " + baseVersionCode + ", bundle baseline: " + bundleInfo.getBaseVersionCode());
                PluginReportManager.getInstance().notifyPluginEvent(21, bundleInfo.getBaseBundle()); /* base包 基础版本 不匹配 */
                return false;
            }

            // With baseline 100, target 100 is rejected here while target 101 passes on to the
            // next checks.
            if (bundleInfo.getBaseVersionCode() >= bundleInfo.getTargetVersionCode()) {
                DynamicLogger.d(TAG, "Invalid bundle? Target version is less/equal to baseline: " + bundleInfo.getBaseVersionCode() + ", target version: " + bundleInfo.getTargetVersionCode());
                VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo("Target version is less/equal to baseline: " + bundleInfo.getBaseVersionCode() + ", target version: " + bundleInfo.getTargetVersionCode());
                PluginReportManager.getInstance().notifyPluginEvent(22, bundleInfo.getBaseBundle()); /* base包体 版本不低于 补丁包版本 */
                return false;
            } else if (!VesselDynamic.getBundleManager().isBundleNeedDownload(bundleInfo, bundleInfo.getBaseBundleId())) {
                DynamicLogger.d(TAG, "The bundle don't need to be downloaded, skip");
                PluginReportManager.getInstance().notifyPluginEvent(23, bundleInfo.getBaseBundle());            /* 无需更新补丁 快速返回 */
                return false; // we skip the bundles been downloaded to download
            } else if (bundleInfo.getBundles().size() == 0) {
                DynamicLogger.d(TAG, "The bundleInfo don't have any sub bundles");
                PluginReportManager.getInstance().notifyPluginEvent(24, bundleInfo.getBaseBundle());         /* 无效返回 */
                return false;
            }

            return true;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "checkBundle exception:", e);
            PluginReportManager.getInstance().notifyPluginErrorEvent(25, null, e); /* 更新检查 某一步骤失败 */
            return false;
        }
    }
}
