package com.bytedance.flutter.vessel.host.api;

import com.google.gson.JsonElement;

/** Runs a named host action. */
public interface IHostInvokeService {
    void invokeNative(String method, JsonElement args);
}
