package com.bytedance.flutter.vessel.impl.monitor;

import android.util.Log;

import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;

import java.util.Map;

/** Event log entries, written to the Android log. */
public class HostTrackImpl implements IHostTrackService {
    @Override
    public void sendEventV3(String event, Map<String, Object> params) {
        Log.i("VesselTrack", event + " " + params);
    }
}
