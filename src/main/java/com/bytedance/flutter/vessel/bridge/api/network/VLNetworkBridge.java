/*
 * Passes network work from the bridge to the host's IHostNetworkService. Plain requests and
 * multipart posts answer later through a callback, while file downloads and uploads start a task
 * and return its id at once. Every entry first fetches the service from VesselServiceRegistry and
 * then requires a non-null url in the parameters. The whole JsonObject is then handed to the host
 * along with the caller's view from the bridge context, and the host reads the remaining fields.
 */
package com.bytedance.flutter.vessel.bridge.api.network;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

import java.util.Map;

public class VLNetworkBridge extends BridgeModule {
  /**
   * This async sub-method returns nothing and reports every outcome through the callback. Each
   * early exit must therefore call onError and then return, so the host is not called as well.
   */
  @SubMethod(isAsync = true)
  public void postMultiPart(
          IBridgeContext context,
          String method,
          JsonObject param,
          Calls.RCallBack<Map> callback) {
    IHostNetworkService service = VesselServiceRegistry.getService(IHostNetworkService.class);
    if (service == null) {
      callback.onError(new IllegalStateException("IHostNetworkService can not found"));
      return;
    }

    if (GsonUtils.isNull(param.get("url"))) {
      callback.onError(new IllegalArgumentException("url is null"));
      return;
    }

    service.postMultiPart(context.getView(), param, callback);
  }

  /**
   * This follows the same check order as postMultiPart: service first, then url. Only after both
   * pass does the callback go to the host's request method.
   */
  @SubMethod(isAsync = true)
  public void doRequest(
      IBridgeContext bridgeContext,
      String methodName,
      JsonObject param,
      Calls.RCallBack<Map> callBack) {
    IHostNetworkService service = VesselServiceRegistry.getService(IHostNetworkService.class);
    if (service == null) {
      callBack.onError(new IllegalStateException("IHostNetworkService can not found"));
      return;
    }

    if (GsonUtils.isNull(param.get("url"))) {
      callBack.onError(new IllegalArgumentException("url is null"));
      return;
    }

    service.request(bridgeContext.getView(), param, callBack);
  }

  @SubMethod
  public Single<IBridgeResult> doDownloadFile(
      IBridgeContext bridgeContext,
      String methodName,
      JsonObject param) {
      IHostNetworkService service = VesselServiceRegistry.getService(IHostNetworkService.class);
      if (service == null) {
          return BridgeResult.createSingleErrorBridgeResult(
              "The host does not implement the interface");
      }

      if (GsonUtils.isNull(param.get("url"))) {
          return BridgeResult.createSingleErrorBridgeResult("invalid download params in [url]");
      }

      // The int id returned by the host becomes the success value as a JsonPrimitive.
      // VLDownloadBridge takes such an id back as an int to cancel the download.
      int downloadId = service.doDownloadFile(bridgeContext.getView(), param);
      return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(downloadId));
  }

  @SubMethod
  public Single<IBridgeResult> doUploadFile(
          IBridgeContext bridgeContext,
          String methodName,
          JsonObject param) {
      IHostNetworkService service = VesselServiceRegistry.getService(IHostNetworkService.class);
      if (service == null) {
          return BridgeResult.createSingleErrorBridgeResult(
              "The host does not implement the interface");
      }

      if (GsonUtils.isNull(param.get("url"))) {
          return BridgeResult.createSingleErrorBridgeResult("invalid upload params in [url]");
      }

      // Upload task ids come back as a long, unlike the int download id, while VLUploadBridge
      // reads the id it cancels as an int.
      long taskId = service.doUploadFile(bridgeContext.getView(), param);
      return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(taskId));
  }
}
