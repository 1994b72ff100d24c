/*
 * Tracks whether the whole app process is in the foreground or background and tells registered
 * listeners about each switch. A lazily created singleton adds one observer to the process
 * lifecycle the first time registerProcessLifecycleCallback gets a non-null context. ON_STOP moves
 * the stored state to background and ON_RESUME moves it back, and each dispatches only when the
 * stored flag actually changes. Listeners get onLifecycleChanged(true) on going to background and
 * false on returning to foreground.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    //-----------------------------进出后台状态变化监听-----------------------------------
    public interface AppLifecycleListener {
        /**
         * app前后台切换
         *
         * @param isBackground true 切换至后台 false 切换至前台
         */
        void onLifecycleChanged(boolean isBackground);
    }

    static final String TAG = "ActivityStack";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ActivityStack mInstance;
    /**
     * Set on the first accepted call so repeated calls never add a second observer.
     */
    private boolean mInit = false;
    /**
     * Starts false, so the first ON_RESUME after startup dispatches nothing; a foreground event
     * needs an ON_STOP first.
     */
    private boolean mBackground = false;
    private List<AppLifecycleListener> mListenerList = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (mInstance == null) {
            synchronized (ActivityStack.class) {
                if (mInstance == null) {
                    mInstance = new ActivityStack();
                }
            }
        }
        return mInstance;
    }

    void registerProcessLifecycleCallback(Context context) {
        //关键代码，监听整个应用生命周期，获取前后台切换事件
        if (context != null && !mInit) {
            mInit = true;
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // Only ON_STOP and ON_RESUME change state; every other event is ignored.
                    switch (event) {
                        case ON_STOP:
                            //App切换到后台
                            if (!mBackground) {
                                mBackground = true;
                                dispatchLifecycleChangedEvent(true);
                            }
                            break;
                        case ON_RESUME:
                            //App切换到前台
                            if (mBackground) {
                                mBackground = false;
                                dispatchLifecycleChangedEvent(false);
                            }
                            break;
                    }
                }
            });

        }
    }

    public void addListener(AppLifecycleListener listener) {
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    public void removeListener(AppLifecycleListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);

        }
    }

    private void dispatchLifecycleChangedEvent(boolean isBackground) {
        // Loops over a copy so a listener that adds or removes listeners inside its callback does
        // not modify the list being iterated.
        for (AppLifecycleListener listener : new ArrayList<>(mListenerList)) {
            if (listener != null) {
                listener.onLifecycleChanged(isBackground);
            }
        }

    }
}
