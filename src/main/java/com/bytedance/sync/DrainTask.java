/*
 * Drains the registry's queue, running deferred registrations, then later ones immediately.
 */
package com.bytedance.sync;

public class DrainTask implements Runnable {
    DeferredRegistry registry;

    @Override
    public void run() {
        registry.taskQueue.drain();
    }
}
