/*
 * Exposes six asynchronous bridge sub-methods that pass image requests to the host's
 * IHostImageService. Each method first lets PatchProxy take the call. It then looks the service up
 * in VesselServiceRegistry and reports IllegalStateException through rCallBack when the lookup
 * yields null. Next it checks any JSON key that request needs. Finally it passes the bridgeType
 * object and the same callback to the service, which then answers. Nothing is kept between calls,
 * and errors found here are delivered through the callback rather than thrown.
 */
package com.bytedance.flutter.vessel.component.image;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public class VLImageBridge extends BridgeModule {
  public static ChangeQuickRedirect changeQuickRedirect;

  @SubMethod(isAsync = true)
  public void getDiskCacheSize(
      IBridgeContext bridgeContext, String params, JsonObject bridgeType, Calls.RCallBack<Map> rCallBack) {
    // When PatchProxy reports the call as supported, the method returns at once and this body
    // never touches rCallBack; the same guard opens every sub-method below.
    if (PatchProxy.proxy(new Object[] {bridgeContext, params, bridgeType, rCallBack}, this, changeQuickRedirect, false, 22706).isSupported) {
      return;
    }
    
    // Resolved on every call rather than cached in a field, so each request sees whatever the
    // registry returns at that moment.
    IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);

    // The sub-method is marked isAsync, so a missing service ends the request on the callback
    // instead of throwing to the bridge caller.
    if (imageService == null) {
      rCallBack.onError(new IllegalStateException("IHostImageService can not found"));
      return;
    }

    // Cache-size queries validate no key; the whole bridgeType object goes to the service
    // unchanged along with the callback.
    imageService.getDiskCacheSize(bridgeType, rCallBack);
  }

  @SubMethod(isAsync = true)
  public void clearDiskCache(
      IBridgeContext bridgeContext, String params, JsonObject bridgeType, Calls.RCallBack<Map> rCallBack) {
    if (PatchProxy.proxy(new Object[] {bridgeContext, params, bridgeType, rCallBack}, this, changeQuickRedirect, false, 22704).isSupported) {
      return;
    }

    IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
    if (imageService == null) {
      rCallBack.onError(new IllegalStateException("IHostImageService can not found"));
      return;
    }

    // Like getDiskCacheSize, clearing requires no particular key, and the service alone decides
    // what to send back through rCallBack.
    imageService.clearDiskCache(bridgeType, rCallBack);
  }

  @SubMethod(isAsync = true)
  public void fetchImage(
      IBridgeContext bridgeContext, String params, JsonObject bridgeType, Calls.RCallBack<Map> rCallBack) {
    if (PatchProxy.proxy(new Object[] {bridgeContext, params, bridgeType, rCallBack}, this, changeQuickRedirect, false, 22703).isSupported) {
      return;
    }

    IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
    if (imageService == null) {
      rCallBack.onError(new IllegalStateException("IHostImageService can not found"));
      return;
    }

    // fetchImage requires a url entry. If GsonUtils.isNull flags it, the request is refused with
    // IllegalArgumentException before the service is used.
    if (GsonUtils.isNull(bridgeType.get("url"))) {
      rCallBack.onError(new IllegalArgumentException("url is null"));
      return;
    }

    imageService.fetchImage(bridgeType, rCallBack);
  }

  @SubMethod(isAsync = true)
  public void cancelImage(
      IBridgeContext bridgeContext, String params, JsonObject bridgeType, Calls.RCallBack<Map> rCallBack) {
    if (PatchProxy.proxy(new Object[] {bridgeContext, params, bridgeType, rCallBack}, this, changeQuickRedirect, false, 22708).isSupported) {
      return;
    }

    IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
    if (imageService == null) {
      rCallBack.onError(new IllegalStateException("IHostImageService can not found"));
      return;
    }

    // Cancellation requires request_id. A flagged entry ends the call with
    // IllegalArgumentException and the service's cancelImage is never reached.
    if ((GsonUtils.isNull(bridgeType.get("request_id")))) {
      rCallBack.onError(new IllegalArgumentException("request_id is null"));
      return;
    }

    imageService.cancelImage(bridgeType, rCallBack);
  }


  @SubMethod(isAsync = true)
  public void fetchDrawable(
      IBridgeContext bridgeContext, String params, JsonObject bridgeType, Calls.RCallBack<Map> rCallBack) {
    if (PatchProxy.proxy(new Object[] {bridgeContext, params, bridgeType, rCallBack}, this, changeQuickRedirect, false, 22705).isSupported) {
      return;
    }

    IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
    if (imageService == null) {
      rCallBack.onError(new IllegalStateException("IHostImageService can not found"));
      return;
    }

    // fetchDrawable gates on the drawableName entry, not on url, before delegating.
    if (GsonUtils.isNull(bridgeType.get("drawableName"))) {
      rCallBack.onError(new IllegalArgumentException("url is null"));
      return;
    }

    imageService.fetchDrawable(bridgeType, rCallBack);
  }

  @SubMethod(isAsync = true)
  public void getScale(
      IBridgeContext bridgeContext, String params, JsonObject bridgeType, Calls.RCallBack<Map> rCallBack) {
    if (PatchProxy.proxy(new Object[] {bridgeContext, params, bridgeType, rCallBack}, this, changeQuickRedirect, false, 22707).isSupported) {
      return;
    }

    IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
    if (imageService == null) {
      rCallBack.onError(new IllegalStateException("IHostImageService can not found"));
      return;
    }

    // getScale applies the same drawableName check as fetchDrawable before asking the service.
    if ((GsonUtils.isNull(bridgeType.get("drawableName")))) {
      rCallBack.onError(new IllegalArgumentException("url is null"));
      return;
    }

    imageService.getScale(bridgeType, rCallBack);
  }

}
