/*
 * Forwards log lines from the bridge to the host's IHostAlogService at five levels. Each public
 * sub-method hands printInternal a Callback naming its level. printInternal looks up the service,
 * pulls tag and message from the params, invokes the callback, and turns any failure into an error
 * result.
 */
package com.bytedance.flutter.vessel.bridge.api.log;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLALogBridge extends BridgeModule {

    /**
     * Each level method differs only in which service method its callback calls.
     */
    @SubMethod
    public Single<IBridgeResult> debug(IBridgeContext context, String method, JsonObject param) {
        return printInternal(param, new Callback() {
            @Override
            public void onCall(IHostAlogService logService, String tag, String message) {
                logService.debug(tag, message);
            }
        });
    }


    @SubMethod
    public Single<IBridgeResult> warn(IBridgeContext context, String method, JsonObject param) {
        return printInternal(param, new Callback() {
            @Override
            public void onCall(IHostAlogService logService, String tag, String message) {
                logService.warn(tag, message);
            }
        });
    }

    @SubMethod
    public Single<IBridgeResult> verbose(IBridgeContext context, String method, JsonObject param) {
        return printInternal(param, new Callback() {
            @Override
            public void onCall(IHostAlogService logService, String tag, String message) {
                logService.verbose(tag, message);
            }
        });
    }

    @SubMethod
    public Single<IBridgeResult> error(IBridgeContext context, String method, JsonObject param) {
        return printInternal(param, new Callback() {
            @Override
            public void onCall(IHostAlogService logService, String tag, String message) {
                logService.error(tag, message);
            }
        });
    }

    @SubMethod
    public Single<IBridgeResult> info(IBridgeContext context, String method, JsonObject param) {
        return printInternal(param, new Callback() {
            @Override
            public void onCall(IHostAlogService logService, String tag, String message) {
                logService.info(tag, message);
            }
        });
    }

    private Single<IBridgeResult> printInternal(JsonObject param, Callback callback) {
        // Looked up per call; a null service yields an error before the params are read.
        IHostAlogService logService = VesselServiceRegistry.getService((IHostAlogService.class));
        if (logService == null) {
            return BridgeResult.createSingleErrorBridgeResult("Interface method not found");
        }
        try {
            // The params must hold tag and message strings. A missing key or a non-string value
            // throws here and, like anything the service itself throws, ends in the catch.
            callback.onCall(logService, param.get("tag").getAsString(), param.get("message").getAsString());
        } catch (Throwable throwable) {
            // The error result carries the throwable's message, which may be null.
            return BridgeResult.createSingleErrorBridgeResult(throwable.getMessage());
        }
        // A logged line returns JSON null on success.
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    /**
     * Passed to printInternal so the shared lookup, parsing and error handling live in one place;
     * the third argument receives the message text.
     */
    interface Callback {
        void onCall(IHostAlogService logService, String tag, String log);
    }
}
