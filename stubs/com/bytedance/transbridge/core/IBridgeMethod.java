// Stand-in for the TransBridge SDK's IBridgeMethod (the SDK is not in this build).
package com.bytedance.transbridge.core;

import com.google.gson.JsonObject;

import io.reactivex.Single;

/** One bridge command, called with the caller's context, its name and its JSON argument. */
public interface IBridgeMethod {
    Single<IBridgeResult> call(IBridgeContext context, String method, JsonObject params);
}
