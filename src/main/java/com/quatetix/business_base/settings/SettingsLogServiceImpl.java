/*
 * Routes the settings SDK's log calls to android.util.Log, with each call gated by debug().
 * Because debug() returns false, every method here currently logs nothing.
 */
package com.quatetix.business_base.settings;

import android.util.Log;

import com.bytedance.news.common.settings.api.SettingsLogService;

public class SettingsLogServiceImpl implements SettingsLogService {
    @Override
    public void w(String tag, String text) {
        if (debug()) {
            Log.w(tag, text);
        }
    }

    @Override
    public void w(String tag, String text, Throwable e) {
        if (debug()) {
            Log.w(tag, text, e);
        }
    }

    @Override
    public void w(String tag, Throwable e) {
        if (debug()) {
            Log.w(tag, e);
        }
    }

    @Override
    public void d(String tag, String text) {
        if (debug()) {
            Log.d(tag, text);
        }
    }

    @Override
    public void e(String tag, String text) {
        if (debug()) {
            Log.e(tag, text);
        }
    }

    @Override
    public void e(String tag, String text, Throwable throwable) {
        if (debug()) {
            Log.e(tag, text, throwable);
        }
    }

    @Override
    public void e(String tag, Throwable throwable) {
        if (debug()) {
            // The message is empty because Log.e has no overload that takes only a tag and a
            // Throwable.
            Log.e(tag, "", throwable);
        }
    }

    /**
     * This is the single switch that enables all the logging methods above.
     */
    @Override
    public boolean debug() {
        return false;
    }
}
