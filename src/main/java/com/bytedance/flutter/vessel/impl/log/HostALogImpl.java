/*
 * Forwards each level of the host log service to the matching android.util.Log call with tag and
 * message unchanged, so verbose, debug, info, warn and error reach logcat at their own priorities,
 * with no buffering or filtering here.
 */
package com.bytedance.flutter.vessel.impl.log;

import android.util.Log;

import com.bytedance.flutter.vessel.host.api.IHostAlogService;

/** The host log, written to the Android log. */
public class HostALogImpl implements IHostAlogService {
    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
