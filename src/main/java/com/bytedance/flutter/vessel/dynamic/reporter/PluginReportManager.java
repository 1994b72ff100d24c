/*
 * Forwards bundle lifecycle events from the dynamic-update flow to the external reporter taken
 * from VesselDynamic's adapter, as monitor events. Each public notify method wraps its arguments
 * in a Runnable and passes it to delayReportIfNeeded. That method runs the Runnable at once when
 * checkApm returns true; otherwise it reposts it every 2.5 s and runs it anyway on the fourth try.
 * The Runnable calls reportEvent, which builds category, metric and extra JSON, adds host and
 * installed-bundle fields through putCommonInfo, and takes a label from getEventName.
 * reportInstalledBundle follows the same delay path but sends the sub-bundle list to a separate
 * service, and one lazily created instance holds the readiness state.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.util.AndroidUtils;
import com.bytedance.flutter.vessel.dynamic.util.NetworkUtils;
import com.bytedance.flutter.vessel.dynamic.util.Version;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notify foundation about the status of the current bundles through event monitor
 */
public class PluginReportManager {

    /**
     * Passed to every PatchProxy.proxy call below. Whenever the returned result has isSupported
     * set, the method returns at once, or returns proxyResult.result, without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag built from the simple class name, giving "vessel-PluginReportManager"; every
     * DynamicLogger call in this class uses it.
     */
    private static final String TAG = "vessel-" + PluginReportManager.class.getSimpleName();

    /**
     * Service name under which reportEvent sends every single lifecycle event.
     */
    private static final String EVENT_MONITOR_SERVICE_NAME = "flutter_vessel_dynamic_events";
    /**
     * Service name used only by reportInstalledBundle for the installed-bundle snapshot.
     */
    private static final String PLUGINS_MONITOR_SERVICE_NAME = "flutter_vessel_dynamic_plugins";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PluginReportManager INSTANCE;
    /**
     * Wall-clock millis taken at construction. checkApm measures its 5000 ms fallback wait from
     * here, so the wait starts when the singleton is first created, not when the first event
     * arrives.
     */
    private long mWaitApmTimes = 0;
    /**
     * Once true it stays true, because checkApm only re-evaluates it while it is false.
     */
    private boolean mApmInited = false;
    /**
     * Cleared when the ApmDelegate call throws in the constructor. From then on checkApm never
     * calls the delegate again and relies on elapsed time alone.
     */
    private boolean mCanUseInternalApmApi = true;

    public static PluginReportManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 22948);
        if (proxyResult.isSupported) {
            return (PluginReportManager) proxyResult.result;
        }
        // The unsynchronized check avoids taking the lock after creation. The second check inside
        // the lock stops two racing threads from both constructing an instance.
        if (INSTANCE == null) {
            synchronized (PluginReportManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginReportManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PluginReportManager() {
        try {
            // Seeds the flag from the ApmDelegate.a().b() result. Any exception from that call is
            // caught below instead of failing construction.
            mApmInited = ApmDelegate.a().b();
        } catch (Exception err) {
            mCanUseInternalApmApi = false;
        }
        // Recorded after the try so the fallback clock starts even when the delegate call failed.
        mWaitApmTimes = System.currentTimeMillis();
    }

    /**
     * Returns whether queued reports may be sent now, caching a true answer in mApmInited.
     */
    private boolean checkApm() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22938);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!mApmInited) {
            // While the delegate is usable, every check asks it again. Otherwise readiness depends
            // only on time: with creation at T, a check at T+2500 returns false and one at T+5000
            // or later returns true.
            if (mCanUseInternalApmApi) {
                mApmInited = ApmDelegate.a().b();
            } else {
                mApmInited = System.currentTimeMillis() - mWaitApmTimes >= 5000;
            }
        }
        return mApmInited;
    }

    /**
     * Runs runnable now or retries it later; maxTryTimes counts the attempts made so far, and
     * every caller here passes 0.
     */
    private void delayReportIfNeeded(final Runnable runnable, final int maxTryTimes) {
        if (PatchProxy.proxy(new Object[]{runnable, maxTryTimes}, this, changeQuickRedirect, false, 22934).isSupported) {
            return;
        }
        // Starting from 0, readiness is checked on tries 0, 1 and 2. Try 3 exceeds 2 and runs
        // unconditionally, so a report is delayed at most 3 × 2500 = 7500 ms and is never dropped
        // for lack of readiness.
        if (checkApm() || maxTryTimes > 2) {
            // On this immediate path any exception from the report propagates to the notify
            // caller; only the delayed runs are guarded by the catch below.
            runnable.run();
            return;
        }

        // Posts to the calling thread's Looper, so each retry and the final report run on the
        // thread that first requested the report.
        new Handler(Looper.myLooper()).postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{runnable, maxTryTimes}, this, changeQuickRedirect, false, 22939).isSupported) {
                return;
            }
            try {
                // Exceptions from the retry, including ones thrown by the report itself when it
                // finally runs, are logged here instead of escaping into the Looper's message
                // loop.
                delayReportIfNeeded(runnable, maxTryTimes + 1);
            } catch (Exception e) {
                DynamicLogger.e(TAG, "delayReportIfNeeded e:", e);
            }
        }, 2500);
    }

    /**
     * Report with no extra text. It delegates to the three-argument overload with null, which
     * putCommonInfo turns into an empty extra_content.
     */
    public void notifyPluginEvent(int event, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{event, bundle}, this, changeQuickRedirect, false, 22923).isSupported) {
            return;
        }
        notifyPluginEvent(event, bundle, null);
    }

    /**
     * Reports an event with optional free text, which lands in extra_content. Status code,
     * duration and network type are all -1.
     */
    public void notifyPluginEvent(int event, Bundle bundle, String extraContent) {
        if (PatchProxy.proxy(new Object[]{event, bundle, extraContent}, this, changeQuickRedirect, false, 22927).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, bundle, extraContent}, this, changeQuickRedirect, false, 22945).isSupported) {
                return;
            }
            // A statusCode of -1 omits net_status_code. The -1 netType is still written when the
            // event falls in one of the network ranges checked in reportEvent.
            reportEvent(event, -1, bundle, -1, -1, null, extraContent);
        }, 0);
    }

    /**
     * The duration reaches the metric JSON only for the three success codes listed in reportEvent;
     * for any other event it is dropped.
     */
    public void notifyPluginSuccessEvent(final int event, final Bundle bundle, final long duration) {
        if (PatchProxy.proxy(new Object[]{event, bundle, duration}, this, changeQuickRedirect, false, 22935).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, bundle, duration}, this, changeQuickRedirect, false, 22937).isSupported) {
                return;
            }
            reportEvent(event, -1, bundle, duration, -1, null, null);
        }, 0);
    }

    /**
     * Error report without a status code or network type; the throwable's stack text goes into
     * extra.throwable.
     */
    public void notifyPluginErrorEvent(final int event, final Bundle bundle, final Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{event, bundle, throwable}, this, changeQuickRedirect, false, 22946).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, bundle, throwable}, this, changeQuickRedirect, false, 22930).isSupported) {
                return;
            }
            reportEvent(event, -1, bundle, -1, -1, throwable, null);
        }, 0);
    }

    public void notifyPluginDownloadErrorEvent(final int event, final int statusCode, final Bundle bundle, final Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{event, statusCode, bundle, throwable}, this, changeQuickRedirect, false, 22942).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, statusCode, bundle, throwable}, this, changeQuickRedirect, false, 22941).isSupported) {
                return;
            }
            // The network type is read when the Runnable runs, which can be up to 7.5 s after the
            // failure rather than at call time.
            reportEvent(event, statusCode, bundle, -1, NetworkUtils.getNetworkType(VesselDynamic.getContext()), throwable, null);
        }, 0);
    }

    public void notifyPluginDownloadSuccessEvent(final int event, final Bundle bundle, final long duration) {
        if (PatchProxy.proxy(new Object[]{event, bundle, duration}, this, changeQuickRedirect, false, 22936).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, bundle, duration}, this, changeQuickRedirect, false, 22949).isSupported) {
                return;
            }
            // With DOWNLOAD_SUCCESS (11000), both the duration and net_type pass reportEvent's
            // filters.
            reportEvent(event, -1, bundle, duration, NetworkUtils.getNetworkType(VesselDynamic.getContext()), null, null);
        }, 0);
    }

    /**
     * Config-request failure with no bundle, so the bundle-derived fields fall back to "none", -1
     * or empty defaults.
     */
    public void notifyPluginRequestErrorEvent(final int event, final int statusCode, final Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{event, statusCode, throwable}, this, changeQuickRedirect, false, 22950).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, statusCode, throwable}, this, changeQuickRedirect, false, 22926).isSupported) {
                return;
            }
            reportEvent(event, statusCode, null, -1, NetworkUtils.getNetworkType(VesselDynamic.getContext()), throwable, null);
        }, 0);
    }

    public void notifyPluginRequestSuccessEvent(final int event, final long duration) {
        if (PatchProxy.proxy(new Object[]{event, duration}, this, changeQuickRedirect, false, 22947).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, duration}, this, changeQuickRedirect, false, 22925).isSupported) {
                return;
            }
            // No bundle is attached, and the duration is kept only when event is
            // REQUEST_CONFIG_SUCCESS (2).
            reportEvent(event, -1, null, duration, NetworkUtils.getNetworkType(VesselDynamic.getContext()), null, null);
        }, 0);
    }

    public void notifyPluginLoadErrorEvent(final int event, final Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{event, bundle}, this, changeQuickRedirect, false, 22944).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, bundle}, this, changeQuickRedirect, false, 22940).isSupported) {
                return;
            }
            // Only the bundle is carried; statusCode, duration, netType and throwable stay at
            // their absent defaults.
            reportEvent(event, -1, bundle, -1, -1, null, null);
        }, 0);
    }

    public void notifyPluginLoadSuccessEvent(final int event, final Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{event, bundle}, this, changeQuickRedirect, false, 22932).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{event, bundle}, this, changeQuickRedirect, false, 22924).isSupported) {
                return;
            }
            // Same payload shape as notifyPluginLoadErrorEvent, so only the event code tells the
            // two apart.
            reportEvent(event, -1, bundle, -1, -1, null, null);
        }, 0);
    }

    /**
     * Builds three JSON objects and sends them to the event service. A -1 statusCode, duration or
     * netType, or a null throwable or bundle, marks that field as absent.
     */
    private void reportEvent(int event, int statusCode, Bundle bundle, long duration, int netType, Throwable throwable, String extraContent) {
        if (PatchProxy.proxy(new Object[]{event, statusCode, bundle, duration, netType, throwable, extraContent}, this, changeQuickRedirect, false, 22931).isSupported) {
            return;
        }
        DynamicLogger.d(TAG, "reportEvent: " + event);

        // category holds the grouping keys, metric the numeric measure and extra the detail
        // fields. All three go to monitorEvent even when empty.
        JSONObject categoryJson = new JSONObject();
        JSONObject metricJson = new JSONObject();
        JSONObject extraJson = new JSONObject();

        try {
            // Filled first, so a JSONException here skips every category field after it in the
            // same try. Non-JSON exceptions from putCommonInfo are not caught here and escape
            // reportEvent.
            putCommonInfo(extraJson, extraContent);
            // Example: a bundle named "demo" at version 3 yields plugin_name "demo(3)"; with no
            // bundle the value is "none".
            categoryJson.put("plugin_name", bundle != null ? String.format("%s(%s)", bundle.getBundleInfo().getName(), bundle.getBundleInfo().getVersion()) : "none");
            categoryJson.put("eventCode", event);
            // Label followed by the code: DOWNLOAD_SUCCESS gives
            // "[Phase](download)Success(11000)", and an unmapped code 42 gives "unknown(42)".
            categoryJson.put("event", String.format("%s(%d)", getEventName(event), event));
            extraJson.put("version_code", bundle != null ? bundle.getBundleInfo().getVersion() : -1);
            extraJson.put("bundle_id", bundle != null ? bundle.getBundleId() : -1);
            extraJson.put("componentName", bundle != null ? bundle.getComponentName() : "");
            // An empty ArrayList keeps the loadingUnits key present when no bundle is given.
            extraJson.put("loadingUnits", bundle != null ? bundle.getLoadingUnitIds() : new ArrayList());
            extraJson.put("bundleState", bundle != null ? bundle.getState() : -1);

            // duration is written only for DOWNLOAD_SUCCESS (11000), INSTALL_SUCCESS (21000) and
            // REQUEST_CONFIG_SUCCESS (2). putOpt still writes -1 if the caller supplied no
            // duration.
            if (event == StatusCodes.DownloadStatusCode.DOWNLOAD_SUCCESS
                    || event == StatusCodes.InstallStatusCode.INSTALL_SUCCESS
                    || event == StatusCodes.ConfigStatusCode.REQUEST_CONFIG_SUCCESS
            ) {
                metricJson.putOpt("duration", duration);
            }
            // net_type is written for codes 10000 to 12998, since 12999 is excluded, and for
            // config codes 1 to 3. Example: DOWNLOAD_MD5_NOT_MATCH (12001) gets net_type, while
            // REQUEST_CONFIG_BODY_EMPTY (4) and INSTALL_ERROR (22000) do not.
            if ((StatusCodes.DownloadStatusCode.DOWNLOAD_START <= event && event < StatusCodes.DownloadStatusCode.DOWNLOAD_ERROR_END)
                    || (StatusCodes.ConfigStatusCode.REQUEST_CONFIG_START <= event && event <= StatusCodes.ConfigStatusCode.REQUEST_CONFIG_FAIL)) {
                extraJson.putOpt("net_type", netType);
            }
            // -1 is the marker for no status code, so a real status of -1 cannot be reported.
            if (statusCode != -1) {
                extraJson.putOpt("net_status_code", statusCode);
            }
            if (throwable != null) {
                // Stores the stack as text produced by AndroidUtils instead of the Throwable
                // itself.
                extraJson.putOpt("throwable", AndroidUtils.getThrowableStack(throwable));
            }
        } catch (JSONException e) {
            // The event is still sent below, with whatever fields were written before the failure.
            DynamicLogger.e(TAG, "reportEvent exception:", e);
        }

        // Outside the try, so every call that gets past the JSON building emits exactly one event.
        VesselDynamic.getAdapter().getExternalReporter().monitorEvent(EVENT_MONITOR_SERVICE_NAME, categoryJson, metricJson, extraJson);
    }

    /**
     * Sends a snapshot of bundleInfo and each of its sub-bundles to the plugins service, through
     * the same delayed path the events use.
     */
    public void reportInstalledBundle(BundleInfo bundleInfo) {
        if (PatchProxy.proxy(new Object[]{bundleInfo}, this, changeQuickRedirect, false, 22928).isSupported) {
            return;
        }
        delayReportIfNeeded(() -> {
            if (PatchProxy.proxy(new Object[]{bundleInfo}, null, changeQuickRedirect, true, 22943).isSupported) {
                return;
            }
            DynamicLogger.d(TAG, "reportInstalledBundle");
            try {
                JSONObject pluginsJson = new JSONObject();
                JSONObject metricJson = new JSONObject();
                JSONObject categoryJson = new JSONObject();

                // 已安装的bundle列表
                JSONArray jsonArray = new JSONArray();
                // A null bundleInfo sends an empty plugins array plus the -1 or "" defaults below.
                if (bundleInfo != null) {
                    // Adds one JSON entry per sub-bundle, in the order getBundles returns them.
                    for (Bundle installedBundle : bundleInfo.getBundles()) {
                        JSONObject bundleJson = new JSONObject();
                        bundleJson.put("sub_bundle_name", installedBundle.generateBundleName());
                        bundleJson.put("sub_bundle_id", installedBundle.getBundleId());
                        bundleJson.put("sub_bundle_state", installedBundle.getState());
                        bundleJson.put("bundle_url", installedBundle.getBundleUrl());
                        jsonArray.put(bundleJson);
                    }
                }
                // 维度字段：宿主版本
                categoryJson.put("host_base_version", Version.getBaseVersionCode(!Version.canUseCustomVersionCode()));
                // host_base_version above takes its flavour from Version.canUseCustomVersionCode
                // alone, whereas putCommonInfo asks the installed bundle. This standard field
                // always passes true.
                categoryJson.put("host_base_version_standard", Version.getBaseVersionCode(true));
                categoryJson.put("host_patched_version", bundleInfo != null ? bundleInfo.getTargetVersionCode() : -1);
                categoryJson.put("installed_bundle_name", bundleInfo != null ? bundleInfo.getName() : "");
                categoryJson.put("installed_bundle_id", bundleInfo != null ? bundleInfo.getId() : -1);
                categoryJson.put("installed_bundle_version", bundleInfo != null ? bundleInfo.getVersion() : -1);
                // The sub-bundle list travels in the extra position of monitorEvent, next to an
                // empty metric object.
                pluginsJson.put("plugins", jsonArray);
                VesselDynamic.getAdapter().getExternalReporter().monitorEvent(PLUGINS_MONITOR_SERVICE_NAME, categoryJson, metricJson, pluginsJson);
            } catch (JSONException exception) {
                // Nothing is sent on a JSON error, because monitorEvent sits inside the try.
                DynamicLogger.e(TAG, "reportInstalledBundle exception:", exception);
            }
        }, 0);
    }

    /**
     * Returns the same host and installed-bundle fields that reportEvent adds to extra, with
     * extra_content "". JSON errors are thrown to the caller rather than logged.
     */
    public JSONObject getCommonBundleStateInfo() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22933);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        putCommonInfo(jsonObject, "");
        return jsonObject;
    }

    /**
     * Writes the shared host and installed-bundle fields into extra; a null extra leaves nothing
     * to do.
     */
    private void putCommonInfo(JSONObject extra, String extraContent) throws JSONException {
        if (PatchProxy.proxy(new Object[]{extra, extraContent}, this, changeQuickRedirect, false, 22929).isSupported) {
            return;
        }

        if (extra == null) return;

        try {
            // Reads the installed bundle at report time, so a report queued before an install can
            // describe the newer bundle when it finally runs.
            BundleInfo installBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
            // With an installed bundle, its isOfficialVersionCode picks which base version code is
            // reported. Without one, the choice falls back to !Version.canUseCustomVersionCode().
            extra.put("host_base_version", installBundleInfo != null ? Version.getBaseVersionCode(installBundleInfo.isOfficialVersionCode()) : Version.getBaseVersionCode(!Version.canUseCustomVersionCode()));
            extra.put("host_base_version_standard", Version.getBaseVersionCode(true));
            extra.put("host_patched_version", installBundleInfo != null ? installBundleInfo.getTargetVersionCode() : -1);
            // The default here is "none", while reportInstalledBundle uses "" for the same key.
            extra.put("installed_bundle_name", installBundleInfo != null ? installBundleInfo.getName() : "none");
            extra.put("installed_bundle_id", installBundleInfo != null ? installBundleInfo.getId() : -1);
            extra.put("installed_bundle_version", installBundleInfo != null ? installBundleInfo.getVersion() : -1);
            extra.put("has_pending_bundles", VesselDynamic.getBundleManager().hasPendingBundle());
            // Both null and "" become "".
            extra.put("extra_content", TextUtils.isEmpty(extraContent) ? "" : extraContent);
        } catch (Exception ex) {
            // Any exception, JSON or runtime, is rethrown unchanged to the caller.
            throw ex;
        }
    }

    /**
     * Maps an event code to a readable label starting with "[Phase]" or "[Detail]" for the event
     * field. It is static and reads no state, so it works without the singleton.
     */
    public static String getEventName(int event) {
        switch (event) {
            case StatusCodes.ConfigStatusCode.REQUEST_CONFIG_START:
                return "[Phase](request)Start";
            case StatusCodes.ConfigStatusCode.REQUEST_CONFIG_SUCCESS:
                return "[Phase](request)Success";
            case StatusCodes.ConfigStatusCode.REQUEST_CONFIG_FAIL:
                return "[Phase](request)Fail";
            case StatusCodes.ConfigStatusCode.REQUEST_CONFIG_BODY_EMPTY:
                return "[Detail](request)FirstRequestBodyEmpty";
            case StatusCodes.ConfigStatusCode.REQUEST_CONFIG_RESPONSE_HAS_ERROR_CODE:
                return "[Detail](request)FirstRequestHasErrorCode";

            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_BUNDLE_PARSE_ERROR:
                return "[Detail](request-download)BundleInfoParseError";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_FIRST_REQ_EMPTY_LIST:
                return "[Detail][request-download]FirstReqEmptyList";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_OFFLINE_MSG:
                return "[Detail][request-download]OfflineBundle";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_FOR_ORIGINAL_INFO:
                return "[Detail][request-download]RequestOriginalInfo";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_SECOND_REQUEST_RESPONSE_EMPTY:
                return "[Detail][request-download]SecondRequestBodyEmpty";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_NOT_SUPPORT_HERE:
                return "[Detail][request-download]NotSupportHere";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_NO_NEED_DOWNLOAD:
                return "[Detail][request-download]NoNeedDownload";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_BASE_VERSION_NOT_MATCH:
                return "[Detail][request-download]BaseVersionNotMatch";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_BASE_VERSION_GREATER_EQUAL_TARGET:
                return "[Detail][request-download]Base>=Target";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_EMPTY_SUB_BUNDLES:
                return "[Detail][request-download]EmptySubBundles";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_CHECK_EXCEPTION:
                return "[Detail][request-download]DownloadCheckException";
            case StatusCodes.ConfigStatusCode.BETWEEN_REQUEST_DOWNLOAD_HANDLE_BUNDLE_INFO_NO_RESULT:
                return "[Detail][request-download]HandleBundleInfoNoResult";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_START:
                return "[Phase](download)Start";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_SUCCESS:
                return "[Phase](download)Success";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_MD5_NOT_MATCH:
                return "[Detail](download)Md5NotMatch";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_CHECK_NOT_NEED_DOWNLOAD:
                return "[Detail](request-download)NoNeedDownload";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_CHECK_DEFERRED_BUNDLE_WITHOUT_HOST_BUNDLE:
                return "[Detail](request-download)DeferredBundleWithoutHost";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_CHECK_URL_EMPTY:
                return "[Detail](request-download)DownloadCallException";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_ERROR:
                return "[Phase](download)Fail";
            case StatusCodes.DownloadStatusCode.DOWNLOAD_CALL_EXCEPTION:
                return "[Detail](request-download)DownloadUrlEmpty";

            case StatusCodes.LoadStatusCode.LOAD_SUCCESS:
                return "[Phase](load)Success";
            case StatusCodes.LoadStatusCode.LOAD_FAILED:
                return "[Phase](load)Failed";

            case StatusCodes.InstallStatusCode.INSTALL_SUCCESS:
                return "[Phase](install)Success";
            case StatusCodes.InstallStatusCode.INSTALL_ERROR:
                return "[Phase](install)Fail";
            case StatusCodes.InstallStatusCode.INSTALL_START:
                return "[Phase](install)Start";

            case StatusCodes.InstallStatusCode.INSTALL_COPY_FILE_FAILED:
                return "[Detail](install)CopyFileFailed";
            case StatusCodes.InstallStatusCode.INSTALL_CLIENT_VERSION_NOT_MATCH:
                return "[Detail](install)ClientVersionNotMatch";
            case StatusCodes.InstallStatusCode.INSTALL_OLDER_APP_THAN_HOST:
                return "[Detail](install)OlderAppThanHost";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_ZIP_VERIFY_FAIL:
                return "[Detail](install)BundleZipVerifyFail";
            case StatusCodes.InstallStatusCode.INSTALL_BASELINE_NOT_MATCH:
                return "[Detail](install)BaselineNotMatch";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_ZIP_DECOMPRESS_FAIL:
                return "[Detail](install)BundleZipDecompressFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_MKDIR_FAIL:
                return "[Detail](install)BundleMkdirFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_MERGE_ELF_FAIL:
                return "[Detail](install)BundleMergeElfFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_MERGE_RESOURCE_FAIL:
                return "[Detail](install)BundleMergeResourceFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_TARGET_DIR_NOT_EXIST:
                return "[Detail](install)BundleTargetDirNotExist";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_SUB_SO_NOT_FOUND:
                return "[Detail](install)BundleSubSoNotFound";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_SUB_SO_MERGE_FAIL:
                return "[Detail](install)BundleSubSoMergeFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_DOWNLOAD_FILE_ERROR:
                return "[Detail](install)BundleDownloadFileError";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_EXTRACT_FAIL:
                return "[Detail](install)BundleExtractFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_UPDATE_RESOURCE_FAIL:
                return "[Detail](install)BundleUpdateResourceFail";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_EXTRACT_TO_INSTALL_DIR_OTHER_EXCEPTION:
                return "[Detail](install)ExtractToInstallException";
            case StatusCodes.InstallStatusCode.INSTALL_BUNDLE_UPDATE_BUNDLE_OTHER_EXCEPTION:
                return "[Detail](install)UpdateBundleException";
            default:
                break;
        }
        // Any code without a case, such as LOAD_SUB_BUNDLE_SUCCESS (30001), is labelled "unknown".
        return "unknown";
    }

}
