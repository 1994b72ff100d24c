/*
 * Answers Flutter requests for the server device id and install id. If DeviceRegisterManager
 * already has a non-empty value, it is returned at once. Otherwise a listener is registered and
 * stored in a static map keyed by the pending Result, shared by both id kinds. The first listener
 * callback that yields an id goes through handleResult. That posts the reply to the main thread
 * and removes the listener, so each Result is answered at most once.
 */
package com.android.plugin.applog;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.deviceregister.DeviceRegisterManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * 取ServerDeviceId具体实现的主要逻辑
 */
class ServerDeviceIdFetcher {
  /**
   * Maps each pending Result to its listener. Presence in the map means the Result is still
   * unanswered.
   */
  private static final HashMap<MethodChannel.Result, DeviceRegisterManager.OnDeviceConfigUpdateListener> didListeners = new HashMap<>();
  /**
   * Replies are posted here because Flutter results must be delivered on the platform (main)
   * thread, whatever thread the listener fires on.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  static void getServerDeviceId(MethodChannel.Result result) {
    String did = DeviceRegisterManager.getDeviceId();
    if (did == null || did.isEmpty()) {// 返回空则希望延迟获取did数据
      DeviceRegisterManager.OnDeviceConfigUpdateListener dl = new DeviceRegisterManager.OnDeviceConfigUpdateListener() {
        @Override
        public void onRemoteConfigUpdate(boolean onlyLocal, boolean hasUpDatePayload) {
          String did = DeviceRegisterManager.getDeviceId();
          // 有非空结果后才返回did数据
          if (did != null && !did.isEmpty()) {
            handleResult(did, result);
          }
        }

        @Override
        public void onDidLoadLocally(boolean hasUpDatePayload) {
          String did = DeviceRegisterManager.getDeviceId();
          if (did != null && !did.isEmpty()) {
            handleResult(did, result);
          }
        }

        @Override
        public void onDeviceRegistrationInfoChanged(String did, String iid) {
          // Unlike the other two callbacks, this passes the id through without checking for empty.
          handleResult(did, result);
        }
      };
      DeviceRegisterManager.addOnDeviceConfigUpdateListener(dl);
      didListeners.put(result, dl);
    } else {
      result.success(did);
    }
  }

  static void getServerInstallId(MethodChannel.Result result) {
    String iid = DeviceRegisterManager.getInstallId();
    if (iid == null || iid.isEmpty()) {// 返回空则希望延迟获取iid数据
      DeviceRegisterManager.OnDeviceConfigUpdateListener dl = new DeviceRegisterManager.OnDeviceConfigUpdateListener() {
        @Override
        public void onRemoteConfigUpdate(boolean onlyLocal, boolean hasUpDatePayload) {
          String iid = DeviceRegisterManager.getInstallId();
          if (iid != null && !iid.isEmpty()) {
            handleResult(iid, result);
          }
        }

        @Override
        public void onDidLoadLocally(boolean hasUpDatePayload) {
          String iid = DeviceRegisterManager.getInstallId();
          if (iid != null && !iid.isEmpty()) {
            handleResult(iid, result);
          }
        }

        @Override
        public void onDeviceRegistrationInfoChanged(String did, String iid) {
          // Unlike the other two callbacks, this passes the id through without checking for empty.
          handleResult(iid, result);
        }
      };
      DeviceRegisterManager.addOnDeviceConfigUpdateListener(dl);
      didListeners.put(result, dl);
    } else {
      result.success(iid);
    }
  }

  private static void handleResult(final String id, final MethodChannel.Result result){
    // A Result that was already answered and removed is ignored, so later callbacks from the same
    // listener do nothing.
    if (!didListeners.containsKey(result)) {
      return;
    }
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(id);
      }
    });
    // 结果已返回，移除记录，避免重复回调
    DeviceRegisterManager.removeOnDeviceConfigUpdateListener(didListeners.remove(result));
  }
}
