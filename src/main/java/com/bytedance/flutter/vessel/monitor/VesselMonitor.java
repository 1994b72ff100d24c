package com.bytedance.flutter.vessel.monitor;

import java.util.HashMap;
import java.util.Map;

/** How each app reports its monitor data (VesselManager.MonitorType), by app id. */
public class VesselMonitor {
    private static final VesselMonitor sInstance = new VesselMonitor();
    private final Map<String, Integer> mMonitorTypes = new HashMap<>();

    public static VesselMonitor getInstance() {
        return sInstance;
    }

    public void init(Map<String, Integer> monitorTypes) {
        if (monitorTypes != null) {
            mMonitorTypes.putAll(monitorTypes);
        }
    }
}
