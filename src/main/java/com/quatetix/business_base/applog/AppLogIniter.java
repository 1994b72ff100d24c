/*
 * Configures and starts the AppLog analytics SDK from a map of integer flags, then optionally
 * forwards activity lifecycle events to TeaAgent. init parses the flags first because initAppLog
 * reads autoActiveUser directly and the encrypt-config callback reads the encrypt field. It then
 * registers a DefaultAppLogFactory under "protocol_applog". When lifecycle logging is on, it
 * replays create and resume for the current top activity and registers callbacks for later
 * activities.
 */
package com.quatetix.business_base.applog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quatetix.business_base.AuroraBusinessBaseDependKt;
import com.quatetix.business_base.applog.defaultapplog.DefaultAppLogFactory;
import com.quatetix.business_base.commonlib.ActivityStack;
import com.valneren.flutter.em.ProtocolProvider;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.UrlConfig;

import java.util.Map;

class AppLogIniter {

    private final Context context;
    /**
     * These defaults (lifecycle off, auto-active off, encryption on) survive only when init
     * receives a null map.
     */
    private boolean autoLogActivityLifecycle = false;
    private boolean autoActiveUser = false;
    private boolean encrypt = true;

    public AppLogIniter(Context context) {
        this.context = context;
    }

    public void init(Map<String, Object> args) {
        // Must run before initAppLog so that AppLog.init sees the parsed autoActiveUser flag.
        parseArguments(args);
        initAppLog();
        ProtocolProvider.getInstance().registerProtocolFactory("protocol_applog", new DefaultAppLogFactory(context));
        if(autoLogActivityLifecycle) {
            handleActivityLifecycle();
        }
    }

    void initAppLog() {
        // The callback reads the encrypt field each time it is queried rather than copying it, so
        // it reports whatever value the field holds at that moment.
        AppLog.setLogEncryptConfig(new AppLog.ILogEncryptConfig() {
            @Override
            public boolean getEncryptSwitch() {
                return encrypt;
            }

            @Override
            public boolean getEventV3Switch() {
                return true;
            }

            @Override
            public boolean getRecoverySwitch() {
                return true;
            }
        });
        AppLog.setAppContext(AuroraAppContext.instance());
        AppLog.setChannel(AuroraAppContext.instance().getChannel());
        // Tourist mode follows the compliance basic mode, and the next line disables event
        // reporting while in that mode.
        AppLog.setTouristMode(AuroraBusinessBaseDependKt.getBusinessBaseDepend().isComplianceBasicMode());
        AppLog.setEnableEventInTouristMode(false);
        AppLog.init(context, autoActiveUser, UrlConfig.CHINA);
    }

    private void parseArguments(Map<String, Object> args) {
        if(args == null) {
            return;
        }
        // A flag is true only when its value is exactly 1; for example, 2 or a missing key gives
        // false.
        autoLogActivityLifecycle = getIntArgument(args, "autoLogActivityLifecycle") == 1;
        autoActiveUser = getIntArgument(args, "autoActiveUser") == 1;
        // With a non-null map, a missing "encrypt" key yields 0 and turns encryption off, unlike
        // the true default used for a null map.
        encrypt = getIntArgument(args, "encrypt") == 1;
    }

    /**
     * Returns 0 for a null map, a missing key or a null value; any other value must be an Integer,
     * or the cast throws ClassCastException.
     */
    private int getIntArgument(Map<String,Object> map, String key) {
        if(map == null) {
            return 0;
        }
        Object value = map.get(key);
        int result = 0;
        if(value != null) {
            result = (int)value;
        }
        return result;
    }

    private void handleActivityLifecycle() {
        Context appContext = context.getApplicationContext();
        // Lifecycle callbacks can only be registered on an Application, so nothing is hooked
        // otherwise.
        if(!(appContext instanceof Application)) {
            return;
        }
        Activity topActivity = ActivityStack.getTopActivity();
        // The top activity was created and resumed before the callbacks exist, so its events are
        // replayed here to avoid losing them.
        if(topActivity != null) {
            TeaAgent.onActivityCreate(topActivity);
            TeaAgent.onResume(topActivity);
        }
        Application application = (Application) appContext;
        // Only create, resume and pause are forwarded; the other callbacks are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                TeaAgent.onActivityCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                TeaAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                TeaAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
