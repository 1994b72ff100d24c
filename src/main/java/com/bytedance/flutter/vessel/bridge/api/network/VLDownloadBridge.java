/*
 * Cancels a download task held by the host. It looks up IHostTaskService in VesselServiceRegistry
 * and checks that params carries an id. It then passes that id as an int to cancelDownload and
 * answers with a JSON null success. Each failed check returns an error result at once, so
 * cancelDownload is reached only when both the service and the id are present.
 */
package com.bytedance.flutter.vessel.bridge.api.network;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.transbridge.BridgeMethod;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

// 封装成三个插件，一个是VLNetworkBridge、一个是VLDownloadBridge、一个是VLUploadBridge
public class VLDownloadBridge extends BridgeMethod {
  @Override
  @SuppressWarnings("unchecked")
  public Single<IBridgeResult> call(IBridgeContext bridgeContext, String method,
                                    JsonObject params) {
    IHostTaskService service = VesselServiceRegistry.getService(IHostTaskService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("IHostTaskService can not find");
    }

    // The id check runs before getAsInt, so a request without an id gets an error result instead
    // of reaching the host.
    if (GsonUtils.isNull(params.get("id"))) {
      return BridgeResult.createSingleErrorBridgeResult(
          "must have id param");
    }

    service.cancelDownload(params.get("id").getAsInt());

    return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
  }
}
