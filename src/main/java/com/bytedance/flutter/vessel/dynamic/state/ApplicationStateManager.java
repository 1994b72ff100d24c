/*
 * A process-wide singleton that registers once as the Application's lifecycle callbacks and fans
 * state changes out to its listeners. The first Activity creation fires startFirstActivity a
 * single time. A started-Activity count going from 0 to 1 fires intoFront, and going back to 0
 * fires intoBackground. Listeners added after an event do not have it replayed.
 */
package com.bytedance.flutter.vessel.dynamic.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the first Activity starts and when the app comes to front or goes back. */
public class ApplicationStateManager implements Application.ActivityLifecycleCallbacks {
    private static final ApplicationStateManager sInstance = new ApplicationStateManager();

    /**
     * A copy-on-write list lets listeners be added while a callback is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<ApplicationStateListener> mListeners = new CopyOnWriteArrayList<>();
    private Application mApplication;
    private boolean mFirstActivityStarted;
    private int mStartedCount;

    public static ApplicationStateManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Application application) {
        // Only the first non-null application is kept and registered. Later calls do nothing, so
        // the callbacks are never registered twice.
        if (mApplication == null && application != null) {
            mApplication = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addAppStateListener(ApplicationStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!mFirstActivityStarted) {
            mFirstActivityStarted = true;
            for (ApplicationStateListener listener : mListeners) {
                listener.startFirstActivity();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the start that moves the count from 0
        // to 1 notifies.
        if (mStartedCount++ == 0) {
            for (ApplicationStateListener listener : mListeners) {
                listener.intoFront();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives with no counted
        // start.
        if (mStartedCount > 0 && --mStartedCount == 0) {
            for (ApplicationStateListener listener : mListeners) {
                listener.intoBackground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
