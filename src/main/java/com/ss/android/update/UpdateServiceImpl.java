/*
 * Runs an update check on its own background thread, stores the server's answer in the UpdateInfo
 * singleton, and reports the status on the main thread to an optional StringResolver and to every
 * registered listener. The dialog, click, download and getter methods all work from that same
 * UpdateInfo state, so they see a server's answer only after a check has finished. The dialog
 * opens over the last resumed activity, which trackActivities follows through the application's
 * lifecycle callbacks; config() starts that tracking from the configured context.
 */
package com.ss.android.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * UpdateService over the app's IUpdateConfig: GETs updateUrl with the app's version code and ids;
 * the server answers {"version_code", "download_url", "title", "whats_new", "force_update"}, and a
 * version code above the app's means an update. Listeners hear back on the main thread.
 */
public class UpdateServiceImpl implements UpdateService {
    /**
     * One client shared by every instance and every check, so OkHttp pools connections and threads
     * across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so check can iterate while a listener is added or removed, even from inside
     * its own callback.
     */
    private final List<OnUpdateStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak so the held activity isn't kept alive; volatile because the lifecycle callbacks write
     * it and showUpdateDialogScene may read it from another thread.
     */
    private static volatile WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    /**
     * Compared by identity, so a second call for the same application registers nothing.
     */
    private static Application trackedApplication;

    /**
     * Looked up again on every check and null when there is no IUpdateConfig service or config; a
     * non-null config also passes its context to trackActivities.
     */
    private UpdateConfigInfo config() {
        IUpdateConfig updateConfig = ServiceManager.getService(IUpdateConfig.class);
        UpdateConfigInfo info = updateConfig == null ? null : updateConfig.getUpdateConfig();
        if (info != null) {
            trackActivities(info.commonContext == null ? null : info.commonContext.getContext());
        }
        return info;
    }

    /**
     * The update dialog is shown over the activity that is in front; the app starts following its
     * activities at its start, before the first one resumes.
     */
    public static synchronized void trackActivities(Context context) {
        // A null context, an application context that isn't an Application, and the already
        // tracked Application are ignored; a different Application replaces the tracked one and
        // gets its own callbacks.
        if (context == null || !(context.getApplicationContext() instanceof Application)
                || trackedApplication == context.getApplicationContext()) {
            return;
        }
        trackedApplication = (Application) context.getApplicationContext();
        trackedApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The last activity to resume stays the target, even after it pauses, until
                // another one resumes or it is destroyed.
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is the one held, so destroying a
                // background activity keeps the front one.
                if (resumedActivity.get() == activity) {
                    resumedActivity = new WeakReference<>(null);
                }
            }
        });
    }

    @Override
    public void checkUpdate(int versionCode, int channel, OnUpdateStatusChangedListener listener, boolean isAuto) {
        // A listener is added once, however many checks it passes, and stays until
        // removeUpdateStatusListener.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        check(versionCode, isAuto, null);
    }

    @Override
    public void checkUpdate(int versionCode, int channel, StringResolver callback, boolean isAuto) {
        check(versionCode, isAuto, callback);
    }

    private void check(final int versionCode, final boolean isAuto, final StringResolver callback) {
        // Read on the calling thread; a null config makes the thread throw a NullPointerException,
        // which ends in STATUS_ERROR.
        final UpdateConfigInfo config = config();
        for (OnUpdateStatusChangedListener l : listeners) {
            l.onPrepare(isAuto);
        }
        // Each call starts its own thread, so overlapping checks all run and each posts its own
        // result.
        new Thread("UpdateCheck") {
            @Override
            public void run() {
                int status;
                String error = null;
                try {
                    // A versionCode of zero or below falls back to the configured app version
                    // code.
                    int current = versionCode > 0 ? versionCode : config.appVersionCode();
                    HttpUrl url = HttpUrl.get(config.updateUrl).newBuilder()
                            .addQueryParameter("version_code", String.valueOf(current))
                            .addQueryParameter("app_name", config.commonContext.getAppName())
                            .addQueryParameter("device_id", String.valueOf(AppLog.getDeviceId()))
                            .addQueryParameter("auto", isAuto ? "1" : "0").build();
                    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) {
                            // A non-2xx reply such as 503 becomes an IOException with the message
                            // "HTTP 503" and takes the error path.
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        // A body that isn't a JSON object throws JSONException and so reports
                        // STATUS_ERROR.
                        JSONObject json = new JSONObject(response.body().string());
                        UpdateInfo.getInstance().apply(json, config);
                        // optInt gives 0 when version_code is missing, so a missing field means no
                        // update; with current 120, a server value of 121 gives STATUS_HAS_UPDATE
                        // and 120 gives STATUS_NO_UPDATE.
                        status = json.optInt("version_code") > current ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE;
                    }
                } catch (Exception e) {
                    // On failure UpdateInfo gets an empty JSON object in place of the server's
                    // answer; this is skipped when config is null.
                    if (config != null) {
                        UpdateInfo.getInstance().apply(new JSONObject(), config);
                    }
                    status = STATUS_ERROR;
                    // String.valueOf turns a null message into the text "null", so every error has
                    // a message and onError always fires.
                    error = String.valueOf(e.getMessage());
                }
                final int result = status;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // On error the callback gets onError first and then onUpdateStatus
                            // with STATUS_ERROR; on success it gets only onUpdateStatus.
                            if (message != null) {
                                callback.onError(STATUS_ERROR, message, true);
                            }
                            callback.onUpdateStatus(result);
                        }
                        for (OnUpdateStatusChangedListener l : listeners) {
                            l.onUpdateStatusChanged(result);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void removeUpdateStatusListener(OnUpdateStatusChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showUpdateDialogScene(boolean isAuto) {
        Activity activity = resumedActivity.get();
        // Returns silently when no activity is held, the held one is finishing, or UpdateInfo
        // reports no update.
        if (activity == null || activity.isFinishing() || !UpdateInfo.getInstance().hasUpdate()) {
            return;
        }
        new UpdateDialog(activity, UpdateInfo.getInstance().isMandatory()).showUpdate();
    }

    @Override
    public void clickUpdateButton(boolean isAuto) {
        UpdateStatsManager.getInstance().recordUpgradeClick();
        // The flag passed on is true for a check the user started and false for an automatic one.
        UpdateInfo.getInstance().recordUserUpgrade(!isAuto);
    }

    @Override
    public void clickCloseButton(boolean isAuto) {
        UpdateStatsManager.getInstance().recordSkipClick();
        UpdateInfo.getInstance().recordUserSkip(!isAuto);
    }

    @Override
    public void startDownload() {
        UpdateInfo info = UpdateInfo.getInstance();
        // A download starts only when UpdateInfo allows it, and startUpgrade runs before
        // prepareDownload.
        if (info.canStartUpgrade()) {
            info.startUpgrade();
            info.prepareDownload();
        }
    }

    @Override
    public void cancelDownload() {
        UpdateInfo.getInstance().cancelDownload();
    }

    @Override
    public String getDownloadingUrl() {
        return UpdateInfo.getInstance().getDownloadUrl();
    }

    @Override
    public boolean isForceUpdate() {
        return UpdateInfo.getInstance().isMandatory();
    }

    @Override
    public String getUpdateTitle() {
        return UpdateInfo.getInstance().getTitle();
    }

    @Override
    public String getWhatsNew() {
        return UpdateInfo.getInstance().getChangeLog();
    }
}
