/*
 * Forwards certain incoming IM messages to Flutter. onAttachedToEngine opens the method channel
 * and registers the plugin with IMClient as a new-message interceptor. intercept then sends
 * messages of three specific types to Dart as onNewRtcMessage calls that carry the type and the
 * content. Every call that arrives from Dart is answered as not implemented, and detaching clears
 * the channel's handler.
 */
package com.quatetix.aurora_im_rtc;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.model.NewMsgInterceptor;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.NewMessageNotify;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/** ImRtcPlugin */
public class ImRtcPlugin implements NewMsgInterceptor, FlutterPlugin, MethodChannel.MethodCallHandler {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Bound to the engine's binary messenger under the name com.quatetix.flutter.aurora_im_rtc, and
   * the Dart side has to use the same name.
   */
  private MethodChannel channel;
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 3045);
    if (proxy.isSupported) {

      return;
    }
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.quatetix.flutter.aurora_im_rtc");
    channel.setMethodCallHandler(this);
    // The plugin also registers as a new-message interceptor. intercept() relies on channel, so it needs
    // this attach step to have run first.
    IMClient.inst().registerNewMsgInterceptor(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 3043);
    if (proxy.isSupported) {

      return;
    }

    // No Dart-to-native method is handled, so every call gets notImplemented.
    result.notImplemented();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 3042);
    if (proxy.isSupported) {

      return;
    }

    channel.setMethodCallHandler(null);
  }

  @Override
  public boolean intercept(int bodyType, NewMessageNotify newMessageNotify) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(bodyType), newMessageNotify}, this, changeQuickRedirect, false, 3044);
    if (proxy.isSupported) {
      return (boolean) proxy.result;
    }


    MessageBody body = newMessageNotify.message;
    // A notify that carries no message body is passed over.
    if (body == null) {
      return false;
    }
    // Only message_type 80001, 80004 and 80005 are forwarded; a value such as 80002 returns false
    // here.
    if (body.message_type != 80001 && body.message_type != 80004 && body.message_type != 80005) {
      return false;
    }

    // The arguments are built as an anonymous HashMap subclass whose initializer puts msgType and
    // content.
    channel.invokeMethod("onNewRtcMessage", new HashMap<String, Object>(){
      {
        put("msgType", body.message_type);
        put("content", body.content);
      }
    });
    // Every path past the proxy returns false, whether or not the message was sent to Dart.
    return false;
  }
}
