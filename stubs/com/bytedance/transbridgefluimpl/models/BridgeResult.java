// Stand-in for the TransBridge Flutter SDK's BridgeResult (the SDK is not in this build).
package com.bytedance.transbridgefluimpl.models;

import com.bytedance.transbridge.core.IBridgeResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import io.reactivex.Single;

public class BridgeResult implements IBridgeResult {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;

    private final int code;
    private final String message;
    private final JsonElement data;

    public BridgeResult(int code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data == null ? JsonNull.INSTANCE : data;
    }

    public static Single<IBridgeResult> createSingleSuccessBridgeResult(JsonElement data) {
        return Single.<IBridgeResult>just(new BridgeResult(CODE_SUCCESS, "success", data));
    }

    public static Single<IBridgeResult> createSingleErrorBridgeResult(String message) {
        return Single.<IBridgeResult>just(new BridgeResult(CODE_ERROR, message, null));
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public JsonElement getData() {
        return data;
    }
}
