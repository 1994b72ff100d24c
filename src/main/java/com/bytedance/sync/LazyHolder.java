package com.bytedance.sync;

/**
 * Holds a value that subclasses create on first access.
 *
 * {@code volatile} together with the double check keeps the lazy creation thread safe.
 *
 * @param <T> the type of the held value
 */
public abstract class LazyHolder<T> {
    private volatile T value;

    public final T getValue(Object... args) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    // Only the creating call's args are used, and later calls ignore theirs. If
                    // create returns null, it is retried on the next call.
                    value = create(args);
                }
            }
        }
        return value;
    }

    public abstract T create(Object... args);
}
