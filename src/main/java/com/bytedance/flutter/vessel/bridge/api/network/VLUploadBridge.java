/*
 * Cancels an upload task held by the host. After finding IHostTaskService in VesselServiceRegistry
 * and checking that params has an id, it calls cancelUpload with that id as an int and returns a
 * JSON null success. It follows the same steps as VLDownloadBridge but extends
 * BridgeMethods.PublicMethod instead of BridgeMethod.
 */
package com.bytedance.flutter.vessel.bridge.api.network;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLUploadBridge extends BridgeMethods.PublicMethod {
  @Override
  @SuppressWarnings("unchecked")
  public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method,
                                    JsonObject params) {
    IHostTaskService service = VesselServiceRegistry.getService(IHostTaskService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult(
          "IHostTaskService can not find");
    }

    // The id check runs before getAsInt, so a request without an id gets an error result rather
    // than reaching the host.
    if (GsonUtils.isNull(params.get("id"))) {
      return BridgeResult.createSingleErrorBridgeResult(
          "must have id param");
    }

    service.cancelUpload(params.get("id").getAsInt());

    return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
  }
}
