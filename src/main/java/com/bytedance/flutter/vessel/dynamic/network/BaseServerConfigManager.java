/*
 * Fetches a remote config by POSTing a subclass-built body to a subclass-chosen URL and hands the
 * parsed JSON to the subclass's handleResponse. init must run first: it records the application,
 * optionally registers a foreground listener and starts one query. After that, startDownload and
 * each return to the foreground start further queries on the adapter's worker executor. Queries
 * are throttled by a shared last-success time, skipped without network, and tried at most twice.
 */
package com.bytedance.flutter.vessel.dynamic.network;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.constant.Constants;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.flutter.vessel.dynamic.state.ApplicationStateListener;
import com.bytedance.flutter.vessel.dynamic.state.ApplicationStateManager;
import com.bytedance.flutter.vessel.dynamic.util.NetworkUtils;

import org.json.JSONObject;

public abstract class BaseServerConfigManager {

    private static final String TAG = "vessel-" + BaseServerConfigManager.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of every subclass; a later instance's init returns
     * before setting its own mApplication, which leaves that instance's startDownload doing
     * nothing.
     */
    private static volatile boolean sInited = false;
    private Application mApplication;
    /**
     * Time of the last successful query, shared by all instances; starting at 0 lets the first
     * query pass the interval check.
     */
    private static long sLastGetSettingsTime = 0;
    public static final int MODE_REQUEST_NEW_BUNDLE = 1;
    public static final int MODE_REQUEST_ORIGINAL_BUNDLE = 2;
    /**
     * Runs one query off the main thread. forceQuery bypasses the interval but not the network
     * check, and forOriginalBundle selects the mode passed to handleResponse.
     */
    private class QueryServerTask extends AsyncTask<String, Void, Void> {
        private boolean forceQuery = false;
        private boolean forOriginalBundle = false;

        public QueryServerTask(boolean forceQuery, boolean forOriginalBundle) {
            this.forceQuery = forceQuery;
            this.forOriginalBundle = forOriginalBundle;
        }

        @Override
        public Void doInBackground(String... params) {
            long current = System.currentTimeMillis();
            // Example: a non-forced query made sooner than FETCH_PLUGIN_CONFIG_MIN_INTERVAL after
            // the last success returns without sending any request.
            if (current - sLastGetSettingsTime < Constants.FETCH_PLUGIN_CONFIG_MIN_INTERVAL && !forceQuery) {
                return null;
            }
            if (!NetworkUtils.isNetworkOn(VesselDynamic.getContext())) {
                return null;
            }
            // Two attempts: a success returns at once, while a failure in the inner try is logged
            // and reported before the loop retries. If the inner handler itself throws, the outer
            // catch ends the loop.
            for (int i = 0; i < 2; i++) {
                try {
                    long begin = System.currentTimeMillis();
                    // Stays -1 in the error report when the attempt fails before errorCode is
                    // parsed.
                    int errorCode = -1;
                    try {
                        DynamicLogger.d(TAG, "AutoDownload start:" + getUrl());
                        PluginReportManager.getInstance().notifyPluginEvent(1, null);
                        String response = VesselDynamic.getAdapter().getHttpClient().executePost(
                                32 * 1024 * 1024,
                                getUrl(), generateBody(), "application/json; charset=utf-8");
                        // A null result from the client also counts as empty here.
                        if (TextUtils.isEmpty(response)) {
                            PluginReportManager.getInstance().notifyPluginEvent(4, null);
                            throw new Exception("Response is empty");
                        }
                        JSONObject responseObj = new JSONObject(response);
                        errorCode = responseObj.getInt("errorCode");
                        String message = responseObj.getString("message");
                        // Only an exact "success" message is accepted; a missing errorCode or
                        // message key makes JSONObject throw, and that is handled like any other
                        // failure.
                        if (!message.equals("success")) {
                            PluginReportManager.getInstance().notifyPluginRequestErrorEvent(5, errorCode, null);
                            throw new Exception("Request plugin config failed:" + responseObj.getString("message"));
                        }
                        DynamicLogger.d(TAG, "SaveuResponse：" + response);
                        long timeCost = System.currentTimeMillis() - begin;
                        // If handleResponse throws, the attempt counts as failed and the
                        // last-success time is not updated, so the next attempt sends the request
                        // again.
                        handleResponse(responseObj, forOriginalBundle ? MODE_REQUEST_ORIGINAL_BUNDLE : MODE_REQUEST_NEW_BUNDLE);
                        PluginReportManager.getInstance().notifyPluginRequestSuccessEvent(2, timeCost);
                        // Recorded only after handleResponse completes, so it throttles later
                        // non-forced queries.
                        sLastGetSettingsTime = System.currentTimeMillis();
                        return null;
                    } catch (Exception e) {
                        DynamicLogger.e(TAG, "Inside request loop exception:", e);
                        PluginReportManager.getInstance().notifyPluginRequestErrorEvent(3, errorCode, e);
                    }
                } catch (Exception e) {
                    DynamicLogger.e(TAG, "Request plugin config failed exception:", e);
                    break; // ignore it
                }
            }
            return null;
        }
    }

    public abstract byte[] generateBody();

    public abstract void handleResponse(JSONObject responseObj, int mode) throws Exception;

    public abstract String getUrl();

    public final void init() {
        init(true);
    }

    /**
     * Only the first call takes effect. In test mode the manager is marked ready with no listener
     * and no query, yet startDownload still works because mApplication is already set.
     */
    public final void init(boolean autoQuery) {
        if (sInited) {
            return;
        }
        mApplication = VesselDynamic.getAdapter().getApplication();
        if (VesselDynamic.isTestModeEnable()) {
            sInited = true;
            return;
        }
        // With autoQuery false nothing is scheduled, and queries run only when startDownload is
        // called.
        if (autoQuery) {
            ApplicationStateManager.getInstance().init(mApplication);
            ApplicationStateManager.getInstance().addAppStateListener(new ServerApplicationStateListener());
            if (mApplication != null) {
                // The startup query is not forced, so it still obeys the interval.
                new QueryServerTask(false, false).executeOnExecutor(VesselDynamic.getAdapter().getWorkerExecutor());
            }
        }
        sInited = true;
    }

    /**
     * Does nothing before init, or when the adapter supplied no application.
     */
    public final void startDownload(boolean forceQuery, boolean forOriginalBundle) {
        if (!sInited) {
            return;
        }
        if (mApplication != null) {
           new QueryServerTask(forceQuery, forOriginalBundle).executeOnExecutor(VesselDynamic.getAdapter().getWorkerExecutor());
        }
    }

    /**
     * Only the foreground transition acts, starting a non-forced query that the interval check can
     * skip.
     */
    class ServerApplicationStateListener implements ApplicationStateListener {
        @Override
        public void intoFront() {
            DynamicLogger.d(TAG, "IntoFront, try start download");
            startDownload(false, false);
        }

        @Override
        public void intoBackground() {

        }

        @Override
        public void startFirstActivity() {

        }
    }
}
