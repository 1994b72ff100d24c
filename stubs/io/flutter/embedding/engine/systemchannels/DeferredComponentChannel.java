// Stand-in for the Flutter engine's DeferredComponentChannel (the engine is not in this build).
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Dart app's requests to install, query and uninstall deferred components on
 * "flutter/deferredcomponent". An install is answered when the manager completes it.
 */
public class DeferredComponentChannel {
    private DeferredComponentManager manager;
    private final Map<String, List<MethodChannel.Result>> pendingInstalls = new HashMap<>();

    public DeferredComponentChannel(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE)
                .setMethodCallHandler((call, result) -> {
                    // With no manager set, this stub answers each call as not implemented, while
                    // Flutter's channel returns without replying.
                    if (manager == null) {
                        result.notImplemented();
                        return;
                    }
                    Integer unit = call.argument("loadingUnitId");
                    int loadingUnitId = unit == null ? -1 : unit;
                    String componentName = call.argument("componentName");
                    switch (call.method) {
                        case "installDeferredComponent":
                            synchronized (pendingInstalls) {
                                if (!pendingInstalls.containsKey(componentName)) {
                                    pendingInstalls.put(componentName, new ArrayList<>());
                                }
                                pendingInstalls.get(componentName).add(result);
                            }
                            manager.installDeferredComponent(loadingUnitId, componentName);
                            break;
                        case "getDeferredComponentInstallState":
                            result.success(manager.getDeferredComponentInstallState(loadingUnitId, componentName));
                            break;
                        case "uninstallDeferredComponent":
                            manager.uninstallDeferredComponent(loadingUnitId, componentName);
                            result.success(null);
                            break;
                        default:
                            result.notImplemented();
                    }
                });
    }

    public void setDeferredComponentManager(DeferredComponentManager manager) {
        this.manager = manager;
    }

    public void completeInstallSuccess(String componentName) {
        for (MethodChannel.Result result : takePending(componentName)) {
            result.success(null);
        }
    }

    public void completeInstallError(String componentName, String errorMessage) {
        for (MethodChannel.Result result : takePending(componentName)) {
            result.error("DeferredComponent Install failure", errorMessage, null);
        }
    }

    private List<MethodChannel.Result> takePending(String componentName) {
        synchronized (pendingInstalls) {
            List<MethodChannel.Result> results = pendingInstalls.remove(componentName);
            return results != null ? results : new ArrayList<>();
        }
    }
}
