package com.bytedance.im.core.internal.task;

/**
 * Work that Task runs off the main thread.
 */
public interface ITaskRunnable<T> {
    T onRun();
}
