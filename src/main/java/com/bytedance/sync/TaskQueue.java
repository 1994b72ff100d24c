/*
 * Bounded queue that holds tasks until drain is called, then runs them in order and runs every
 * later task at once on the caller's thread. Both methods lock the queue, so another thread's
 * enqueue waits for a running drain.
 */
package com.bytedance.sync;

import com.bytedance.sync.log.Logger;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskQueue {
    private final Deque<Runnable> pending = new LinkedList<>();
    private final AtomicBoolean drained = new AtomicBoolean(false);
    private final int capacity;

    public TaskQueue(int capcity) {
        this.capacity = capcity;
    }

    public TaskQueue() {
        // Default capacity is 200 pending tasks.
        this(200);
    }

    public void enqueue(Runnable runnable) {
        synchronized (this) {
            if (drained.get()) {
                runnable.run();
            } else {
                if (pending.size() < capacity) {
                    pending.add(runnable);
                } else {
                    // Past capacity, new tasks are dropped with only a warning and are never run.
                    Logger.warn("throw task " + runnable + ", because there are too many tasks in queue");
                }
            }
        }
    }

    public void drain() {
        synchronized (this) {
            drained.set(true);
            while (pending.size() > 0) {
                Runnable runnable = pending.pop();
                runnable.run();
            }
        }
    }
}
