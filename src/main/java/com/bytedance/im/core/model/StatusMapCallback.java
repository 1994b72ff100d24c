/*
 * Callback that receives two string-keyed maps: Long status values and Boolean mute flags.
 */
package com.bytedance.im.core.model;

import java.util.Map;

public interface StatusMapCallback {
    void onStatusMapsLoaded(Map<String, Long> statusMaps, Map<String, Boolean> mutestatusMap);
}
