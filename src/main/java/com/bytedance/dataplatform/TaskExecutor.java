/*
 * Runs background work on one shared scheduler thread, so submitted and repeating tasks never run
 * concurrently.
 */
package com.bytedance.dataplatform;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static Future runAsync(Runnable task) {
        return scheduler.submit(task);
    }

    /**
     * Both values are in milliseconds, and the interval counts from the end of one run to the
     * start of the next.
     */
    public static Future scheduleRepeating(Runnable task, long delay, long interval) {
        return scheduler.scheduleWithFixedDelay(task, delay, interval, TimeUnit.MILLISECONDS);
    }
}
