/*
 * Feeds the settings center with app and device values taken from a BdTuringConfig, and records an
 * "inited" flag in private shared preferences once a settings result arrives with code 200. init
 * hands an anonymous ConfigProvider to SettingUtils.init, then registers the static listener,
 * whose callback marks initialization and reports timing. Every method except getSdkVersion starts
 * with a PatchProxy check; when it reports isSupported, the method returns at once, with the
 * proxy's result if it has one, and skips its own body. The config captured by init is read each
 * time the settings center asks for a value.
 */
package com.bytedance.bdturing.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.BdTuringManager;
import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.TaskLooperHolder;
import com.bytedance.bdturing.setting.ConfigProvider;
import com.bytedance.bdturing.setting.JsonConfigSource;
import com.bytedance.bdturing.setting.SettingsCenter;
import com.bytedance.bdturing.setting.SettingsManager;
import com.bytedance.bdturing.ttnet.HttpClient;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

// 向设置中心提供配置，并在设置拉取成功后记录初始化状态
public class TuringInitializer {

    /**
     * Passed to each PatchProxy check in the static methods; each anonymous class declares its own
     * field of the same name for its own checks.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * A single shared listener kept for the life of the class; init registers it so that settings
     * results lead to markInited and an event report.
     */
    private static SettingsManager.SettingsListener eventListener = new SettingsManager.SettingsListener() {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onSettingsResult(
            int code,
            String message,
            long duration
        ) {
            if (PatchProxy.proxy(new Object[]{code, message, duration}, this, quickRedirect, false,
                18522).isSupported) {
                return;
            }
            // Only code 200 counts as success, so any other code, such as 500, skips the flag but
            // is still reported, with status 1 instead of 0.
            if (code == 200) {
                markInited();
            }
            // 初始化事件上报
            EventReport.reportSettingsInit(duration, code == 200 ? 0 : 1);
        }
    };

    /**
     * Reads the context from the config held by BdTuringManager, not from the one passed to init,
     * so it writes nothing while that manager has no config or the config has no application
     * context.
     */
    private static void markInited() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 18538).isSupported) {
            return;
        }
        // Any exception while reading the config or writing preferences is swallowed, so a failed
        // write leaves the flag unset and never reaches the listener.
        try {
            Context context =
                    BdTuringManager.getInstance().getConfig() != null
                            ? BdTuringManager.getInstance().getConfig().getApplicationContext()
                            : null;
            if (context == null) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("bd_turning_settings_init", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("inited", true);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * config must be non-null, because getApplicationContext is called on it directly before
     * anything else; the listener is registered only after SettingUtils.init has received the
     * provider.
     */
    public static void init(final BdTuringConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, null, quickRedirect, true, 18536).isSupported) {
            return;
        }
        // Each getter below delegates to the captured config when it is called, rather than
        // copying values at init time.
        SettingsCenter.SettingUtils.init(config.getApplicationContext(), new ConfigProvider() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public String getAppVersionCode(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18526);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getAppVersionCode();
            }

            @Override
            public String getSdkVersion(
            ) {
                // The SDK version is a fixed string, and unlike the other getters this one has no
                // PatchProxy check.
                return "3.2.0.cn";
            }

            @Override
            public JsonConfigSource getServiceInterceptor(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18523);
                if (proxy.isSupported) {
                    return (JsonConfigSource) proxy.result;
                }
                return config.getServiceInterceptor();
            }

            @Override
            public HttpClient getHttpClient(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18533);
                if (proxy.isSupported) {
                    return (HttpClient) proxy.result;
                }
                return config.getHttpClient();
            }

            @Override
            public String getAppId(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18529);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getAppId();
            }

            @Override
            public String getInstallId(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18530);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getInstallId();
            }

            @Override
            public String getDeviceId(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18531);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getDeviceId();
            }

            @Override
            public String getLanguage(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18524);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getLanguage();
            }

            @Override
            public String getAppName(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18534);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getAppName();
            }

            @Override
            public String getAppVersion(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18528);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getAppVersion();
            }

            @Override
            public String getChannel(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18525);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return config.getChannel();
            }

            @Override
            public String getRegionName(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18532);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // A null region type falls back to REGION_CN, so a config without a region yields
                // REGION_CN's name rather than a null pointer failure.
                BdTuringConfig.RegionType regionType = config.getRegionType();
                if (regionType == null) {
                    regionType = BdTuringConfig.RegionType.REGION_CN;
                }
                return regionType.getName();
            }

            @Override
            public Looper getLooper(
            ) {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18527);
                if (proxy.isSupported) {
                    return (Looper) proxy.result;
                }
                // The looper comes from TaskLooperHolder, not from config, so the settings center
                // receives whatever looper that holder supplies.
                return TaskLooperHolder.getInstance().getLooper();
            }
        });

        // eventListener is one static instance, so calling init more than once passes the same
        // listener object again.
        SettingsCenter.SettingUtils.registerListener(eventListener);
    }
}
