/*
 * Asynchronous key-value operations that report through callbacks: a Boolean for writes, removals
 * and clears, and the stored value for reads.
 */
package com.bytedance.flutter.vessel.host.api;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;

/** The host's key-value store; type names the value's kind ("string", ...). */
public interface IHostStorageService {
    void setStorage(String key, JsonElement data, String type, Calls.RCallBack<Boolean> callBack);

    void getStorage(String key, String type, Calls.RCallBack<Object> callBack);

    void removeStorage(String key, Calls.RCallBack<Boolean> callBack);

    void clearStorage(Calls.RCallBack<Boolean> callBack);
}
