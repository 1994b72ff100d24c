/*
 * Image operations handed to the host, each with JSON parameters and a callback that receives a
 * map: fetching images or drawables, cancelling, scale, and disk-cache size and clearing.
 */
package com.bytedance.flutter.vessel.host.api;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/** The host's image loader. */
public interface IHostImageService {
    void fetchImage(JsonObject params, Calls.RCallBack<Map> callBack);

    void fetchDrawable(JsonObject params, Calls.RCallBack<Map> callBack);

    void cancelImage(JsonObject params, Calls.RCallBack<Map> callBack);

    void getScale(JsonObject params, Calls.RCallBack<Map> callBack);

    void getDiskCacheSize(JsonObject params, Calls.RCallBack<Map> callBack);

    void clearDiskCache(JsonObject params, Calls.RCallBack<Map> callBack);
}
