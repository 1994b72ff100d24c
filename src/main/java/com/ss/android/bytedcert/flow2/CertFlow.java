/*
 * Runs a liveness certification flow. startFaceLive stores the callbacks from a FlowConfig and
 * asks the base controller to start the flow over the network. A successful reply with an entry
 * page address and a ticket opens SDKWebActivity on that address. Any other reply shows an error
 * message and then reports failure. notifyResult delivers the final JSON to the H5 callback, the
 * monitor and end-of-flow reporting, then removes the session's model from CertManager.
 * applyResponse passes a CertErrorInfo, tagged with the flow's event params, to the result
 * listener.
 */
package com.ss.android.bytedcert.flow2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.activities.SDKWebActivity;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.callback.H5Callback;
import com.ss.android.bytedcert.callback.JsonEventListener;
import com.ss.android.bytedcert.callback.FlowMonitor;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.utils.FileNameUtils;
import com.ss.android.cert.manager.adapter.CertParams;
import com.ss.android.cert.manager.callback.ActivityCallback;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.error.CertErrorInfo;
import com.ss.android.cert.manager.model.response.CertResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整个活体认证的流程控制类
 */
public class CertFlow extends FaceLiveController {

  /**
   * Used once per flow: notifyResult clears it after the first delivery, so later calls only log.
   */
  private H5Callback h5Callback;
  private ActivityCallback resultListener;
  private JsonEventListener bizConfig;
  private FlowMonitor monitor;

  /**
   * If start(config) refuses, the method returns before any field is overwritten, and callbacks
   * from an earlier flow are kept.
   */
  public void startFaceLive(FlowConfig config) {
    if (!start(config)) {
      return;
    }
    h5Callback = config.getCallback();
    resultListener = config.getResultListener();
    bizConfig = config.getBizConfig();
    monitor = config.getMonitor();
    // Taken before the dialog and file preparation, so the logged duration covers these steps as
    // well as the network call.
    long startMillis = System.currentTimeMillis();
    CertParams params = createTipDialog(config);
    // prepare runs only for internal flows or when a dialog is needed, but finish is called in
    // every network reply.
    if (isInternalFlow() || config.isNeedDialog()) {
      FileNameUtils.prepare(params);
    }
    setStage("full_flow_timestamp");
    launchCertPage(config.getContext(), params, startMillis);
  }

  private void launchCertPage(Context context, CertParams params, final long startMillis) {
    startFlow(context, new CertCallbacks.NetResultCallback() {
      @Override
      public void onResult(NetResponse response) {
        logEvent("auth_verify_start", (JSONObject) null);
        FileNameUtils.finish(params);

        // For example, a start at 1000 ms and a reply at 3500 ms gives a logged duration of 2500.
        long duration = System.currentTimeMillis() - startMillis;
        JSONObject kv = new JSONObject();
        // When response is null, only duration is logged. A failed put is swallowed, and the event
        // is still sent with the keys added so far.
        try {
          if (response != null) {
            kv.put("result", response.success ? "1" : "0");
            kv.put("error_code", String.valueOf(response.errorCode));
            kv.put("fail_reason", TextUtils.isEmpty(response.errorMsg) ? "" : response.errorMsg);
            kv.put("error_stack", !TextUtils.isEmpty(response.errorDesc) ? response.errorDesc : "");
          }
          kv.put("duration", duration);
        } catch (Exception e) {
        }
        logEvent("cert_start_byted_cert", kv);
        // The page opens only if the reply succeeded, data is present and both strings are
        // non-empty; every other case falls through to handleFlowError.
        if (response != null && response.success) {
          JSONObject data = response.data;
          if (data != null) {
            String entryAddress = data.optString("entry_page_address");
            String ticket = data.optString("ticket");
            if (!TextUtils.isEmpty(entryAddress) && !TextUtils.isEmpty(ticket)) {
              // For example, extraParams {a=1} turn "page?b=2" into "page?b=2&a=1"; Uri.Builder
              // encodes each key and value.
              if (flowModel.extraParams != null && !flowModel.extraParams.isEmpty()) {
                Uri.Builder builder = Uri.parse(entryAddress).buildUpon();
                for (String key : flowModel.extraParams.keySet()) {
                  builder.appendQueryParameter(key, flowModel.extraParams.get(key));
                }
                entryAddress = builder.build().toString();
              }

              final Intent intent = new Intent(context, SDKWebActivity.class);
              intent.putExtra("web_url", entryAddress);
              intent.putExtra("flow_id", getSessionId());
              //1.调用入参Context 如果不为Activity的实例,增加FLAG_ACTIVITY_NEW_TASK
              if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              }
              context.startActivity(intent);
              // Returning here keeps a successful launch from also reaching the error path.
              return;
            }
          }
        }
        handleFlowError(context, response);
      }
    });
  }

  /**
   * A null reply is replaced by a NO_RESPONSE error. The message shown comes from errorDesc, or
   * from the default string resource when errorDesc is empty. An exception here is only printed,
   * and then neither callback is told.
   */
  private void handleFlowError(final Context context, NetResponse response) {
    try {
      if (response == null) {
        response = new NetResponse(CertConstants.CertErrorCodes.NO_RESPONSE);
      }
      final int errorCode = response.errorCode;
      final String message;
      if (TextUtils.isEmpty(response.errorDesc)) {
        message = context.getApplicationContext().getString(ResourceIds.StringIds.default_error_message);
      } else {
        message = response.errorDesc;
      }

      final JSONObject payload = new JSONObject();
      payload.put("error_code", errorCode);
      payload.put("error_msg", message);

      // Notification and the listener call run inside the runnable given to showMessageThen, so
      // delivery depends on that helper running it.
      showMessageThen(context, message, new Runnable() {
        @Override
        public void run() {
          notifyResult(payload);
          applyResponse(new CertErrorInfo(new Pair<Integer, String>(Integer.valueOf(errorCode), message)));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 内部回调到调用方
   */
  public void notifyResult(JSONObject data) {
    // Counts as success only when error_msg is exactly "certificate_success". The flow is marked
    // finished only when ext_data.is_finish is 1. all_module is "" when ext_data is absent.
    JSONObject extData = null;
    if (data != null) {
      int code = data.optInt("error_code");
      String msg = data.optString("error_msg");
      extData = data.optJSONObject("ext_data");
      boolean isSuccess = TextUtils.equals(msg, "certificate_success");
      CertResult result = new CertResult(isSuccess);
      NetResponse response = new NetResponse(result);
      response.errorCode = code;
      response.errorMsg = msg;
      reportFlowEnd(response, extData != null && extData.optInt("is_finish") == 1,
          extData == null ? "" : extData.optString("all_module"));
    }
    // The session's video path is added to the same JSON object before delivery, so the monitor
    // below receives it too.
    if (h5Callback != null && data != null) {
      if (!TextUtils.isEmpty(getSessionInfo().videoPath)) {
        try {
          data.put("video_path", getSessionInfo().videoPath);
        } catch (JSONException e) {
        }
      }
      h5Callback.onResult(data);
      h5Callback = null;
      Logger.d("#h5callback", "data:" + data);
    } else if (h5Callback == null) {
      Logger.d("#h5callback", "call back is null");
    } else {
      Logger.d("#h5callback", "data is null");
    }

    if (monitor != null && data != null) {
      // ext_data's mode wins, 0 if absent there; flowModel.mode is parsed only when all digits.
      int mode = 0;
      if (extData != null) {
        mode = extData.optInt("mode");
      } else if (!TextUtils.isEmpty(flowModel.mode) && TextUtils.isDigitsOnly(flowModel.mode)) {
        mode = Integer.parseInt(flowModel.mode);
      }
      monitor.report(mode, data);
    }
    // Runs even when data is null, so the session's model is dropped on every call.
    CertManager.getInstance().removeCertModel(getSessionId());
  }

  public JsonEventListener isSdkReady() {
    return bizConfig;
  }

  /**
   * With no listener, the error info is ignored. A null errorInfo is passed on as null without
   * event params.
   */
  public void applyResponse(CertErrorInfo errorInfo) {
    if (resultListener != null) {
      if (errorInfo != null) {
        errorInfo.setExtra(flowModel.eventParams);
      }
      resultListener.onResult(errorInfo);
    }
  }
}
