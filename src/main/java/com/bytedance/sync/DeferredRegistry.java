/*
 * Lets businesses register before the sync client exists. createHandle returns a placeholder at
 * once and queues a task that, once the queue is drained, registers the config through SyncSdk and
 * stores the returned handle in the placeholder; after a drain the task runs right away.
 */
package com.bytedance.sync;

import com.bytedance.sync.interfaces.Handle;

public final class DeferredRegistry {
    final TaskQueue taskQueue;

    DeferredRegistry() {
        taskQueue = new TaskQueue();
    }

    public Handle createHandle(final SyncConfig config) {
        final PendingHandle handle = new PendingHandle(config);
        taskQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                // Registration happens only for a handle still marked waiting.
                if (handle.isWaiting()) {
                    Handle delegate = SyncSdk.register(config);
                    handle.setDelegate(delegate);
                }
            }
        });
        return handle;
    }

    private static final class PendingHandle implements Handle {
        private final SyncConfig config;
        private volatile Handle delegate;
        private volatile boolean waiting = true;

        private PendingHandle(SyncConfig config) {
            this.config = config;
        }

        public void setDelegate(Handle delegate) {
            this.delegate = delegate;
        }

        public boolean isWaiting() {
            return this.waiting;
        }
    }
}
