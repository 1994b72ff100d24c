package com.bytedance.flutter.vessel.host.api.device;

/** The device's network state. */
public interface IHostConnectivityService {
    /** "wifi", "mobile" or "none". */
    String checkConnectivity();

    String getWifiName();
}
