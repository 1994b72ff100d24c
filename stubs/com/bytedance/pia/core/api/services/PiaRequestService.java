// Stand-in for the PIA core's request service (the PIA engine is not in this build): the engine that
// runs in the app registers its service here; without one, getInstance() answers null.
package com.bytedance.pia.core.api.services;

import com.bytedance.pia.core.api.bridge.PiaMethod;
import com.bytedance.pia.core.api.utils.Consumer;
import com.bytedance.pia.core.api.utils.Disposable;

import java.util.Map;

public abstract class PiaRequestService {
    private static volatile PiaRequestService instance;

    public static PiaRequestService getInstance() {
        return instance;
    }

    public static void register(PiaRequestService service) {
        instance = service;
    }

    public abstract Disposable request(String url, String moduleName, Object sessionKey, Map<String, ?> params,
            Consumer<Map<String, Object>> resolve, Consumer<PiaMethod.Error> reject);
}
