package com.bytedance.flutter.vessel.host;

/** Builds a host service when it is first asked for. */
public interface ServiceCreator<T> {
    T create(Class<T> serviceClass);
}
