package com.android.plugin.applog;

import android.content.Context;
import android.text.TextUtils;

import com.valneren.flutter.applogprotocol.AppLogProtocol;
import com.valneren.flutter.applogprotocol.ApplogParam;
import com.valneren.flutter.commonprotocol.ExecutionResult;
import com.valneren.flutter.em.ProtocolFactory;
import com.valneren.flutter.em.ProtocolProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles calls on the Flutter "applog" method channel. Each event method is passed to an
 * AppLogProtocol through an ApplogParam, whose callback completes the Flutter result.
 */
public class ApplogPlugin implements MethodCallHandler {
  /**
   * Ensures the reflective default factory is tried at most once per plugin instance, even when
   * that attempt finds nothing. Later calls then go straight to notImplemented.
   */
  private volatile boolean mResolveDefault = false;
  private Context mApplicationContext;

  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "applog");
    channel.setMethodCallHandler(new ApplogPlugin(registrar.context()));
  }

  public ApplogPlugin(Context context){
    // Holds the application context, not the caller's, so the factory built later does not keep an
    // activity alive.
    mApplicationContext = context.getApplicationContext();
  }
  @Override
  public void onMethodCall(MethodCall call, final Result result) {
    // The protocol is looked up on every call, so a factory registered elsewhere later is still
    // found.
    AppLogProtocol protocol = (AppLogProtocol) ProtocolProvider.getInstance().getProtocol("protocol_applog");
    if (protocol == null) {
      // Double-checked under the instance lock, so concurrent first calls cannot both register a
      // factory.
      synchronized (this){
        if (!mResolveDefault) {
          mResolveDefault = true;
          ProtocolFactory protocolFactory = loadDefaultImpl();
          if (protocolFactory != null){
            ProtocolProvider.getInstance().registerProtocolFactory("protocol_applog", protocolFactory);
            protocol = (AppLogProtocol) ProtocolProvider.getInstance().getProtocol("protocol_applog");
          }
        }
      }
    }
    // Reached when neither a registered nor a default implementation exists.
    if (protocol == null) {
      result.notImplemented();
      return;
    }
    if (call.method.equals("onEventV3")) {// 采用 v3接口上报
      String event = call.argument("event");
      if (TextUtils.isEmpty(event)) {
        this.handleError("event can not be empty", result);
        return;
      }
      String extJsonStr = call.argument("extJsonStr");
      // The Flutter result is completed only when the protocol invokes the ExecutionResult
      // callback.
      protocol.onEventV3(ApplogParam.newApplogParam().result(new ExecutionResult() {
        @Override
        public void onResult(Map rst) {
          result.success(rst);
        }
      }).event(event).extJsonStr(extJsonStr).build());
    } else if (call.method.equals("onEvent")) {// 采用 v1接口上报
      String category = call.argument("category");
      String event = call.argument("event");
      if (TextUtils.isEmpty(event)) {
        this.handleError("event can not be empty", result);
        return;
      }
      String label = call.argument("label");
      // value and extValue are Numbers, so either an integer or a double from Dart is accepted;
      // missing optional arguments are passed on as null.
      Number value = call.argument("value");
      Number extValue = call.argument("extValue");
      String extJsonStr = call.argument("extJsonStr");
      protocol.onEvent(ApplogParam.newApplogParam().result(new ExecutionResult() {
            @Override
            public void onResult(Map rst) {
              result.success(rst);
            }
          }).event(event).category(category).label(label).value(value).extValue(extValue).extJsonStr(extJsonStr)
          .build());
    } else if (call.method.equals("setLogServer")) {
      String url = call.argument("url");
      if (TextUtils.isEmpty(url)) {
        this.handleError("url can not be empty", result);
        return;
      }
      protocol.setLogServer(ApplogParam.newApplogParam().result(new ExecutionResult() {
        @Override
        public void onResult(Map rst) {
            result.success(rst);
        }
      }).logServerUrl(url).build());
    } else if (call.method.equals("getServerDeviceId")) {
      // Device and install ids do not go through the protocol; they may complete later through a
      // listener.
      ServerDeviceIdFetcher.getServerDeviceId(result);
    } else if (call.method.equals("getServerInstallId")) {
      ServerDeviceIdFetcher.getServerInstallId(result);
    } else {// 如果接口与参数名称任一方面发生变化，都需要相应的比对修改
      result.notImplemented();
    }
  }

  /**
   * Validation failures are reported through success with code -1 and an errMsg, not through
   * result.error, so Dart callers must inspect the map.
   */
  private void handleError(String error, Result result) {
    Map rst = new HashMap();
    rst.put("code", -1);
    rst.put("errMsg", error);
    result.success(rst);
  }

  /**
   * Tries the two class names in order, and the first that loads is used. It must have a public
   * constructor taking a Context; any reflective failure gives null.
   */
  private ProtocolFactory loadDefaultImpl() {
    Class cls = null;
    try {
      cls = Class.forName("com.quatetix.business_base.applog.defaultapplog.DefaultAppLogFactory");
    } catch (ClassNotFoundException ignore) {
    }
    if (cls == null) {
      try {
        cls = Class.forName("com.valneren.flutter.defaulbdtracker.DefaultBdTrackerFactory");
      } catch (ClassNotFoundException ignore) {
      }
    }
    if (cls != null){
      try {
        Constructor constructor = cls.getConstructor(Context.class);
        return (ProtocolFactory) constructor.newInstance(mApplicationContext);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
