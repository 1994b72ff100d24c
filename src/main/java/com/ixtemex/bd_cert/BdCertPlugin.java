/*
 * Connects a Flutter method channel named "bd_cert" to a face-liveness verification SDK. A "show"
 * call copies scene, mode and appId into the SDK's cert info, switches the SDK endpoint when isBoe
 * is "1", then starts face liveness on the attached activity and replies to Dart with a map built
 * from the SDK response. The ActivityAware callbacks set and clear the activity field, so "show"
 * only works while an activity is attached; otherwise it fails with NO_ACTIVITY.
 */
package com.ixtemex.bd_cert;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.net.BDResponse;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

public class BdCertPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

  private MethodChannel channel;

  private Activity activity;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "bd_cert");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull final Result result) {
    if (call.method.equals("show")) {
      // Dart must send a map with string values; an absent key just yields a null entry in
      // certInfo.
      final Map<String, String> arguments = ((Map<String, String>)call.arguments);
      Map<String, String> certInfo=new HashMap<>();
      certInfo.put("scene",arguments.get("scene"));
      certInfo.put("mode",arguments.get("mode"));
      // The Dart key appId is stored under cert_app_id for the SDK.
      certInfo.put("cert_app_id",arguments.get("appId"));
      BytedCertManager.getInstance().setCertInfo(certInfo);

      // Switch the SDK to its BOE test environment
      String isBoe=arguments.get("isBoe");
      // Only the exact string "1" switches the endpoint; "true", "0" or no value keeps the
      // default.
      if("1".equals(isBoe)){
        UrlConstant.setScheme("http://");
        UrlConstant.setHost("rc-boe.snssdk.com");
      }

      if(activity!=null){
        BytedCertManager.getInstance().doFaceLive(activity, arguments.get("code"),arguments.get("name"), new SDKCallBack.FaceLiveCallback() {
          // Reply to Flutter only once
          boolean hasResult=false;
          @Override
          public void onFaceLiveFinish(BDResponse response) {
            // A Flutter Result may be answered once, so any later finish callback is dropped
            // instead of replying a second time.
            if(hasResult){
              return;
            }

            Map<String, Object> reply = new HashMap<>();
            // ticket and reason become empty strings when null, while detailReason is passed
            // through as is and may be null.
            reply.put("ticket", response.ticket==null?"":response.ticket);
            reply.put("success", response.success);
            reply.put("reason",response.errorMsg!=null?response.errorMsg:"");
            reply.put("code", response.errorCode);
            reply.put("detailCode", response.detailErrorCode);
            reply.put("detailReason", response.detailErrorMsg);
            hasResult=true;
            result.success(reply);
          }
        });

      }else{
        result.error("NO_ACTIVITY", "No activity is attached", null);
      }

    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding activivtyBinding) {
    // The detach callbacks clear this activity.
    activity=activivtyBinding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Stays null during a configuration change until the reattach callback supplies the new
    // activity, so a "show" arriving in between gets NO_ACTIVITY.
    activity=null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    activity=binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity=null;
  }
}
