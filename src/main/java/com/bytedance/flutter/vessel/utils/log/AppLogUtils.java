/*
 * Forwards analytics events to whatever IHostTrackService the host has registered in
 * VesselServiceRegistry, calling its sendEventV3 with the event type and argument map unchanged.
 */
package com.bytedance.flutter.vessel.utils.log;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Map;

public class AppLogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendEvent(String eventType, Map<String, Object> args) {
        // When a PatchProxy redirect takes this call, the method returns before the registry is
        // consulted.
        if (PatchProxy.proxy(new Object[]{eventType, args}, null, changeQuickRedirect, true, 24092).isSupported) {
            return;
        }
        IHostTrackService trackService = VesselServiceRegistry.getService(IHostTrackService.class);
        // With no track service registered the event is dropped and the caller gets no error.
        if (trackService != null) {
            trackService.sendEventV3(eventType, args);
        }
    }
}
