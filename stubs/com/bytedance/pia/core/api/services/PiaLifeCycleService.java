// Stand-in for the PIA core's lifecycle service (the PIA engine is not in this build): the engine that runs
// in the app registers its service here; without one, getInstance() answers null.
package com.bytedance.pia.core.api.services;

import com.bytedance.pia.core.api.lifecycle.PiaLifeCycle;

public abstract class PiaLifeCycleService {
    private static volatile PiaLifeCycleService instance;

    public static PiaLifeCycleService getInstance() {
        return instance;
    }

    public static void register(PiaLifeCycleService service) {
        instance = service;
    }

    /** Whether the engine renders this url. */
    public abstract boolean isSupported(String url);

    /** A session of the module for one page, or null. */
    public abstract PiaLifeCycle create(String moduleName, Object sessionKey);

    /** Prepares the url's page ahead of its session. */
    public abstract void warmup(String url, String moduleName, Object sessionKey);
}
