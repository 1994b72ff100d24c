/*
 * Entry point for registering businesses with the sync client. Registration before the client is
 * set up returns a deferred handle from the registry; afterwards it goes straight to the client.
 * Loading the class first runs RequestBuilder's static setup.
 */
package com.bytedance.sync;

import com.bytedance.sync.interfaces.Handle;
import com.bytedance.sync.interfaces.SyncClient;
import com.bytedance.sync.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Sync sdk.
 */
public class SyncSdk {

    static {
        RequestBuilder.init();
    }

    private static volatile SyncClient sdkInstance;

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final DeferredRegistry deferredRegistry = new DeferredRegistry();
    private static final TaskQueue taskQueue = new TaskQueue();
    private static final SyncObservable observable = new SyncObservable();

    /**
     * Gets sdk is initialized.
     *
     * @return Whether sdk is initialized
     */
    public static boolean isInitialized() {
        // Both the flag and the client must be set; either alone counts as not initialized.
        return initialized.get() && sdkInstance != null;
    }

    /**
     * Register a business.
     *
     * @param config the config
     * @return the Handle
     */
    public static Handle register(SyncConfig config) {
        // 1 为内部 biz
        if (config.bizId == 1L) {
            Logger.warn("inner business,not allow to register");
            // Business id 1 is reserved, so callers get null rather than a handle.
            return null;
        }
        if (!isInitialized()) {
            return deferredRegistry.createHandle(config);
        }
        return sdkInstance.register(config);
    }
}
