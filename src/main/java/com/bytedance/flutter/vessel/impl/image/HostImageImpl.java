/*
 * Forwards every image call unchanged, with its parameters and callback, to a single DefaultImage
 * built from the Context given at construction. All of the behavior therefore lives in
 * DefaultImage, and this class adds none of its own.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/** The host's image service: DefaultImage over the Fresco image pipeline. */
public class HostImageImpl implements IHostImageService {
    private final DefaultImage mImage;

    public HostImageImpl(Context context) {
        // A single DefaultImage is built per instance and shared by all six methods, so any state
        // it keeps is shared across every call on this instance.
        mImage = new DefaultImage(context);
    }

    @Override
    public void fetchImage(JsonObject params, Calls.RCallBack<Map> callBack) {
        mImage.fetchImage(params, callBack);
    }

    @Override
    public void fetchDrawable(JsonObject params, Calls.RCallBack<Map> callBack) {
        mImage.fetchDrawable(params, callBack);
    }

    @Override
    public void cancelImage(JsonObject params, Calls.RCallBack<Map> callBack) {
        mImage.cancelImage(params, callBack);
    }

    @Override
    public void getScale(JsonObject params, Calls.RCallBack<Map> callBack) {
        mImage.getScale(params, callBack);
    }

    @Override
    public void getDiskCacheSize(JsonObject params, Calls.RCallBack<Map> callBack) {
        mImage.getDiskCacheSize(params, callBack);
    }

    @Override
    public void clearDiskCache(JsonObject params, Calls.RCallBack<Map> callBack) {
        mImage.clearDiskCache(params, callBack);
    }
}
