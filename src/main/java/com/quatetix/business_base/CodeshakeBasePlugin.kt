/*
 * Bridges the Flutter "codeshake_base" method channel to native Android services: Dart calls
 * arrive in onMethodCall, which dispatches by method name and answers through result. Channel,
 * application context and current activity live in the companion object, so every plugin instance
 * shares them, including the separate instance registered as the handler. Engine attachment sets
 * the channel and context, and the activity lifecycle callbacks keep currentActivity up to date.
 * Bundle install reports flow the other way: they are posted on the activity's UI thread, then
 * logged and pushed to Dart.
 */
package com.quatetix.business_base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager
import com.bytedance.frameworks.baselib.network.http.util.h
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.internal.TTWebContext
import com.quatetix.business_base.ttnet.setConfig
import com.quatetix.business_base.vessel.VesselInitializer
import com.ss.android.agilelogger.ALog
import com.ss.android.common.c.a_2
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

class CodeshakeBasePlugin: FlutterPlugin, MethodCallHandler,ActivityAware {

  companion object {
    private var appContext: Context? = null
    private var currentActivity: Activity? = null
    private var channel: MethodChannel? = null

    fun getChannel(): MethodChannel? {
      return channel
    }

    fun getCurrentActivity(): Activity? {
      return currentActivity
    }

    fun getAppContext(): Context? {
      return appContext;
    }

    /**
     * Posts to the UI thread of the attached activity; with no activity attached, the event is
     * dropped, not queued.
     */
    fun reportInstallSuccess(bundle: Bundle?) {
      currentActivity?.runOnUiThread {
        sendSuccessEvent(bundle);
      }
    }

    fun reportInstallFailure(bundle: Bundle?) {
      currentActivity?.runOnUiThread {
        sendFailureEvent(bundle);
      }
    }

    /**
     * Adds the bundle's base flag to its JSON before logging and forwarding it; Dart receives only
     * that flag, not the full JSON.
     */
    private fun sendSuccessEvent(bundle: Bundle?) {
      val json = bundle?.toJson();
      json?.putOpt("isBaseBundle", bundle?.isBaseBundle());
      ALog.d("vessel_bdc_dynamic", "bdc success: " + json?.toString());
      a_2.a("on_bdc_bundle_install_success", json);
      getChannel()?.invokeMethod("onBDCBundleInstallSuccess", mapOf("isBaseBundle" to bundle?.isBaseBundle()))
    }

    private fun sendFailureEvent(bundle: Bundle?) {
      val json = bundle?.toJson();
      json?.putOpt("isBaseBundle", bundle?.isBaseBundle());
      ALog.d("vessel_bdc_dynamic", "bdc fail: " + json?.toString());
      a_2.a("on_bdc_bundle_install_fail", json);
      getChannel()?.invokeMethod("onBDCBundleInstallFail", mapOf("isBaseBundle" to bundle?.isBaseBundle()))
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // Until this runs, getChannel() returns null, so install reports reach Dart only after engine
    // attachment.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "codeshake_base")
    channel!!.setMethodCallHandler(CodeshakeBasePlugin())
    appContext = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> {
        result.success("Android ${android.os.Build.VERSION.RELEASE}")
      }

      "downloadTTWebViewKernel" -> {
        // Starts the kernel download only when h.c(appContext) is true and TTWebView is not
        // already active; otherwise it answers false. A true answer means the download was
        // started, not finished; WebKernelLoadListener reports the outcome through toasts.
        if (h.c(appContext) && !TTWebSdk.isTTWebView()) {
          TTWebContext.setContext(appContext);
          TTWebSdk.tryDownloadKernel(true, WebKernelLoadListener(), h.e(appContext))
          result.success(true);
        } else {
          result.success(false);
        }
      }

      "checkBDCDynamicBundle" -> {
        // Answers false only when the engine has not been attached, so no context exists yet.
        appContext?.let {
          VesselInitializer.forceRequestPatchConfig(it);
          result.success(true);
        } ?: result.success(false);
      }

      "updateTTNetEnvName" -> {
        // A missing isBoe or isPpe counts as false, but both env names are required: for example,
        // {isBoe: true, boeXTtEnv: "x"} with no ppeXTtEnv answers false without calling setConfig.
        val map = call.arguments as Map<*, *>
        val isBoe = (map["isBoe"] as Boolean?) ?: false
        val isPpe = (map["isPpe"] as Boolean?) ?: false
        val boeXTtEnv = map["boeXTtEnv"] as String?
        val ppeXTtEnv = map["ppeXTtEnv"] as String?
        //启用/关 boe 时，对照下面的参数，设置 BOE 或 PPE
        if (boeXTtEnv != null && ppeXTtEnv != null) {
          setConfig(isBoe, isPpe, boeXTtEnv, ppeXTtEnv);
          result.success(true);
        } else {
          result.success(false);
        }
      }

      "getBDCCommonBundleStateInfo" -> {
        // Any exception leaves this empty object in place, so Dart receives "{}" rather than an
        // error.
        var json = JSONObject();
        try {
          json = PluginReportManager.getInstance().getCommonBundleStateInfo();
        } catch (e: Exception) {
        }
        result.success(json.toString());
      }

      "isTTWebView" -> {
        result.success(TTWebSdk.isTTWebView());
      }

      "openGeckoDebugPage" -> {
        // Without an attached activity nothing opens; either way, and even if startActivity
        // throws, Dart gets true.
        currentActivity?.let { activity ->
          val geckoIntent = Intent()
          geckoIntent.setClassName(
            activity.packageName,
            "com.bytedance.geckox.debugtool.ui.GeckoDebugMenuActivity"
          )
          try {
            currentActivity?.startActivity(geckoIntent)
          } catch (e: Exception) {}
        }
        result.success(true)
      }

      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}


  /**
   * Cleared during configuration changes, so install reports and toasts are skipped until the
   * activity reattaches.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    currentActivity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    currentActivity = binding.activity
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    currentActivity = binding.activity
  }

  override fun onDetachedFromActivity() {
    currentActivity = null
  }
}
