/*
 * Sets up the AppLog analytics SDK from a config map and can forward activity lifecycle events to
 * TeaAgent. start reads three integer flags into fields, then configures and initializes AppLog.
 * It then registers a DefaultAppLogFactory under "protocol_applog" with ProtocolProvider, and
 * registers lifecycle callbacks only when autoLogActivityLifecycle is set. Each method here, and
 * each inner override that contains the check, first offers its arguments to PatchProxy and, when
 * that result is supported, returns it instead of running its own body. initAppLog reads
 * AuroraAppContext.instance(), so AuroraAppContext.setupBasic must have run before start.
 */
package com.quatetix.business_base.applog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quatetix.business_base.DependencyHolder;
import com.quatetix.business_base.applog.defaultapplog.DefaultAppLogFactory;
import com.valneren.flutter.em.ProtocolProvider;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.UrlConfig;

import java.util.Map;

public class AppLogInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final String host;
    /**
     * These defaults hold only when start receives a null map; a non-null map overwrites all
     * three, and a missing key counts as 0, which means false.
     */
    private boolean autoLogActivityLifecycle = false;
    private boolean autoActiveUser = false;
    private boolean encrypt = true;

    public AppLogInitializer(Context context, String host) {
        this.context = context;
        this.host = host;
    }

    public void start(Map<String, Object> config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3369).isSupported) {
            return;
        }
        // readConfig must run before initAppLog because AppLog.init receives autoActiveUser and
        // the encryption switch reads encrypt.
        readConfig(config);
        initAppLog();
        ProtocolProvider.getInstance()
                .registerProtocolFactory("protocol_applog", new DefaultAppLogFactory(this.context));
        if (autoLogActivityLifecycle) {
            registerActivityCallbacks();
        }
    }

    void initAppLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3368).isSupported) {
            return;
        }
        // The switch object reads the encrypt field on every call, so it reports whatever
        // readConfig left there, while upload and block list are reported as enabled.
        AppLog.setSwitches(new AppLog.ReportSwitches() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isEncryptEnabled() {
                Object[] args = new Object[0];
                PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 3363);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                return encrypt;
            }

            @Override
            public boolean isUploadEnabled() {
                return true;
            }

            @Override
            public boolean isBlockListEnabled() {
                return true;
            }
        });
        // Both calls dereference AuroraAppContext.instance(); if setupBasic has not run, it is
        // null and getChannel throws NullPointerException.
        AppLog.setAppInfoProvider(AuroraAppContext.instance());
        AppLog.setChannel(AuroraAppContext.instance().getChannel());
        // Permission to collect is taken from the consent state at the moment of this call.
        AppLog.setCollectionAllowed(DependencyHolder.getDefaultDependency().isPrivacyConsented());
        AppLog.setCollectionPaused(false);
        AppLog.setLogListener(new AppLogLogger());
        // Only the device-register and alert-check endpoints use the host given to the
        // constructor; the log, real-time log and settings endpoints are fixed.
        UrlConfig config = new UrlConfig(
                new String[]{
                        "https://log.telemetry.example/service/2/app_log/",
                        "https://applog.telemetry.example/service/2/app_log/"
                },
                new String[]{
                        "https://rtlog.telemetry.example/service/2/app_log/"
                },
                new String[]{
                        "https://" + host + "/service/2/device_register/"
                },
                "https://" + host + "/service/2/app_alert_check/",
                "https://log.telemetry.example/service/2/log_settings/",
                new String[]{
                        "https://log.telemetry.example/service/2/app_log/"
                },
                "https://log.telemetry.example/service/2/log_settings/",
                "https://log.telemetry.example");
        AppLog.init(context, autoActiveUser, config);
    }

    private void readConfig(Map<String, Object> config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3371).isSupported) {
            return;
        }
        if(config == null) {
            return;
        }
        // Each flag is true only for the integer 1; for example {"encrypt": 0}, a map without
        // "encrypt", or a value of 2 all turn encryption off.
        autoLogActivityLifecycle = getIntConfig(config, "autoLogActivityLifecycle") == 1;
        autoActiveUser = getIntConfig(config, "autoActiveUser") == 1;
        encrypt = getIntConfig(config, "encrypt") == 1;
    }

    private int getIntConfig(Map<String, Object> config, String key) {
        Object[] args = new Object[]{config, key};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 3370);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (config == null) {
            return 0;
        }
        // Values must be Integer objects: a Long or String under the key makes the cast throw
        // ClassCastException, which propagates out of start.
        Object value = config.get(key);
        return value != null ? ((Integer) value).intValue() : 0;
    }

    private void registerActivityCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3367).isSupported) {
            return;
        }
        // Lifecycle callbacks can only be registered on an Application, so with any other
        // application context nothing is reported.
        Context applicationContext = this.context.getApplicationContext();
        if (!(applicationContext instanceof Application)) {
            return;
        }
        // Reports the activity that is already showing before the callbacks are registered.
        Activity activity = com.l.a.a.a_2.a();
        if (activity != null) {
            TeaAgent.onActivityCreate(activity);
            TeaAgent.onResume(activity);
        }
        Application application = (Application) applicationContext;
        // Only created, resumed and paused events reach TeaAgent; the other callbacks are left
        // empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{activity,bundle}, this, changeQuickRedirect, false, 3364).isSupported) {
                    return;
                }
                TeaAgent.onActivityCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3365).isSupported) {
                    return;
                }
                TeaAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3366).isSupported) {
                    return;
                }
                TeaAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
