/*
 * One shared instance holds the listeners, the builder and the last config. requestConfig takes
 * the fixed url, else the builder's, sends it through HttpClient, parses the body as JSON and
 * calls onConfigReceived or onConfigFailed on each listener. applyConfig instead stores a given
 * config and calls onConfigUpdate on each listener in the caller's thread. Both paths write the
 * same lastConfig, so it holds whichever ran last.
 */
package com.bytedance.lynx.webview.internal;

import android.net.Uri;
import com.bytedance.lynx.webview.util.HttpClient;
import com.bytedance.lynx.webview.util.http.HttpRequest2;
import com.bytedance.lynx.webview.util.http.HttpResponse2;
import com.bytedance.lynx.webview.util.http.HttpTask;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * Fetches the kernel settings and hands them to the listeners: a fetched config goes to
 * onConfigReceived, a config applied by hand to onConfigUpdate.
 */
public class ConfigListenerHub {
    /** Each listener overrides the calls it needs. */
    public interface ConfigListener {
        /**
         * Calls from requestConfig always pass isUpdate as true.
         */
        default void onConfigReceived(JSONObject settings, boolean isUpdate) {
        }

        default void onConfigFailed() {
        }

        default void onInit() {
        }

        /**
         * Calls from applyConfig always pass isJson as true.
         */
        default void onConfigUpdate(JSONObject config, boolean isJson) {
        }
    }

    /** Builds the settings request for one app and device. */
    public static class ConfigBuilder {
        /**
         * These four values become the aid, channel, update_version_code and device_id query
         * parameters of the settings request.
         */
        private String appId;
        private String channel;
        private String updateVersionCode;
        private String deviceId;

        /**
         * Each setter returns the builder, so calls chain.
         */
        public ConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ConfigBuilder setUpdateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public ConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public String getUrl() {
            // Reads settingsHost on every call and appends the parameters in a fixed order, for
            // example appId 1 and channel beta give the host followed by ?aid=1&channel=beta and
            // then the other two.
            return Uri.parse(settingsHost).buildUpon()
                .appendQueryParameter("aid", appId)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("update_version_code", updateVersionCode)
                .appendQueryParameter("device_id", deviceId)
                .build().toString();
        }
    }

    private static final ConfigListenerHub INSTANCE = new ConfigListenerHub();
    /**
     * The base that ConfigBuilder.getUrl adds its query parameters to.
     */
    private static volatile String settingsHost = "https://ttwebview.api.example/settings";
    private static volatile String url;
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot; a listener added or removed during a
     * dispatch takes effect on the next one.
     */
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ConfigBuilder configBuilder;
    /**
     * Null before the first applyConfig or successful fetch; a failed request or an unparsable
     * body leaves it unchanged.
     */
    private volatile JSONObject lastConfig;

    public static ConfigListenerHub getInstance() {
        return INSTANCE;
    }

    /** A fixed settings url, which wins over the one the builder makes; null unless set. */
    public static String getUrl() {
        return url;
    }

    /**
     * Passing null makes requestConfig fall back to the builder's url again.
     */
    public static void setUrl(String settingsUrl) {
        url = settingsUrl;
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setConfigBuilder(ConfigBuilder builder) {
        configBuilder = builder;
    }

    public JSONObject getLastConfig() {
        return lastConfig;
    }

    public void addListener(ConfigListener listener) {
        // Null and duplicate listeners (compared by equals) are ignored, so each listener is
        // called once per dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the config even when it is null, notifies every listener in the caller's thread, and
     * returns true in every case.
     */
    public boolean applyConfig(JSONObject config) {
        lastConfig = config;
        for (ConfigListener listener : listeners) {
            listener.onConfigUpdate(config, true);
        }
        return true;
    }

    public void requestConfig() {
        // Reads the volatile url once, so a concurrent setUrl cannot change it between the null
        // check and the request.
        String requestUrl = url;
        if (requestUrl == null && configBuilder != null) {
            requestUrl = configBuilder.getUrl();
        }
        // With no fixed url and no builder, no request is sent and listeners get onConfigFailed at
        // once.
        if (requestUrl == null) {
            notifyFailed();
            return;
        }
        HttpTask task = new HttpTask();
        task.setCallback(new HttpResponse2.Callback() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                JSONObject config;
                // A missing body or one that is not a JSON object counts as a failure, the same as
                // a failed request.
                try {
                    config = new JSONObject(new String(response.body));
                } catch (Exception e) {
                    notifyFailed();
                    return;
                }
                // Stored before listeners run, so getLastConfig inside onConfigReceived already
                // returns this config.
                lastConfig = config;
                for (ConfigListener listener : listeners) {
                    listener.onConfigReceived(config, true);
                }
            }

            @Override
            public void onFail(HttpResponse2 response) {
                notifyFailed();
            }
        });
        HttpClient.getInstance().execute(new HttpRequest2(requestUrl), task);
    }

    /**
     * Every failure path ends here with no reason passed, so a listener cannot tell a missing url
     * from a network or parse failure.
     */
    private void notifyFailed() {
        for (ConfigListener listener : listeners) {
            listener.onConfigFailed();
        }
    }
}
