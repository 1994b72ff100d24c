package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import io.flutter.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins of this app with a FlutterEngine: FlutterPlugin (v2) plugins through
 * {@code getPlugins().add}, v1 plugins through a ShimPluginRegistry's registrar.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shimRegistry =
        new io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry(flutterEngine);
    try {
      flutterEngine.getPlugins().add(new com.quatetix.eventbus.EventBusPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_event_bus, com.quatetix.eventbus.EventBusPlugin", e);
    }
    // part: privacy
    try {
      flutterEngine.getPlugins().add(new com.bytedance.privacy.consent.BdPrivacyConsentPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bd_privacy_consent, com.bytedance.privacy.consent.BdPrivacyConsentPlugin", e);
    }
    // end part: privacy
    // part: Small SDKs (bd_update is served by both update plugins; UpdateFlutterPlugin is the fuller one)
    try {
      flutterEngine.getPlugins().add(new com.bytedance.android.update.UpdateFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bd_update, com.bytedance.android.update.UpdateFlutterPlugin", e);
    }
    // end part: Small SDKs
    // part: account
    // plugins.bytedance.io/account_method is served by AccountFlutterPlugin (41 methods), the fullest
    // of the two plugins on that channel (BDAccountPlugin answers a subset).
    try {
      flutterEngine.getPlugins().add(new com.bytedance.account.AccountFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bd_account, com.bytedance.account.AccountFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.aurora_account.AccountPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_account, com.quatetix.aurora_account.AccountPlugin", e);
    }
    // end part: account
    // part: identity verification
    try {
      flutterEngine.getPlugins().add(new com.plugin.cert.CertPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_bd_cert, com.plugin.cert.CertPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.ixtemex.bd_cert.BdCertPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bd_cert, com.ixtemex.bd_cert.BdCertPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bytedance.trust.TrustPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin trust, com.bytedance.trust.TrustPlugin", e);
    }
    // end part: identity verification
    // part: pay cashier (pay_sdk is served by PayPlugin and PaySdkPlugin; PaySdkPlugin, with its v1 registrar, is the fuller)
    try {
      flutterEngine.getPlugins().add(new com.quatetix.pay_sdk.PaySdkPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin pay_sdk, com.quatetix.pay_sdk.PaySdkPlugin", e);
    }
    // end part: pay cashier
    // part: IM plugins
    // plugins.flutter.bytedance/tt_im is served by ImFlutterPlugin (41 methods), the fullest of the two
    // plugins on that channel (IMClientPlugin answers 29 of them, plus its rtc.* calls).
    try {
      io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shim =
          shimRegistry;
      com.bytedance.ttim.ImFlutterPlugin.registerWith(shim.registrarFor("com.bytedance.ttim.ImFlutterPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin tt_im, com.bytedance.ttim.ImFlutterPlugin", e);
    }
    // end part: IM plugins
    // part: Aurora host plugins
    try {
      flutterEngine.getPlugins().add(new com.quatetix.common.ui.CommonUiPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_common_ui, com.quatetix.common.ui.CommonUiPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.app.app_doctor_common_ui.AppDoctorCommonUiPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app_doctor_common_ui, com.quatetix.app.app_doctor_common_ui.AppDoctorCommonUiPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.image.CommonImagePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_common_image, com.quatetix.image.CommonImagePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.host.AppContextPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin xh_app_context, com.quatetix.host.AppContextPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bytedance.flutter.plugin.connectivity.ConnectivityPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin tt_connectivity, com.bytedance.flutter.plugin.connectivity.ConnectivityPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bytedance.xg_path_provider.XgPathProviderPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin xg_path_provider, com.bytedance.xg_path_provider.XgPathProviderPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.aurora_local_push.LocalPushPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_local_push, com.quatetix.aurora_local_push.LocalPushPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.aurora_settings.AuroraSettingsPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_settings, com.quatetix.aurora_settings.AuroraSettingsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.aurora_mssdk.MsSdkPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_mssdk, com.quatetix.aurora_mssdk.MsSdkPlugin", e);
    }
    // codeshake_base is served by CodeshakeBasePlugin and AuroraBusinessBasePlugin; CodeshakeBasePlugin is the
    // fuller (its host tools are its own; the other repeats aurora_local_push, aurora_settings and aurora_mssdk).
    try {
      flutterEngine.getPlugins().add(new com.quatetix.business_base.CodeshakeBasePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin codeshake_base, com.quatetix.business_base.CodeshakeBasePlugin", e);
    }
    // aurora_push is served by two AuroraPushPlugin classes; the one in com.quatetix.permission is the fuller
    // (it adds registerPushForAndroid13).
    try {
      flutterEngine.getPlugins().add(new com.quatetix.permission.AuroraPushPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_push, com.quatetix.permission.AuroraPushPlugin", e);
    }
    try {
      io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shim =
          shimRegistry;
      com.android.plugin.leakdetector.LeakDetectorPlugin.registerWith(
          shim.registrarFor("com.android.plugin.leakdetector.LeakDetectorPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin leakdetector, com.android.plugin.leakdetector.LeakDetectorPlugin", e);
    }
    try {
      io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shim =
          shimRegistry;
      com.alvabex.xgorientation.XgOrientationPlugin.registerWith(
          shim.registrarFor("com.alvabex.xgorientation.XgOrientationPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin xg_orientation, com.alvabex.xgorientation.XgOrientationPlugin", e);
    }
    // end part: Aurora host plugins
    // part: Aurora host plugins (audio)
    // Two plugins answer bd_flutter_audio; AudioPlugin is the fuller (it adds seekAndStartPlaying).
    try {
      io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shim =
          shimRegistry;
      com.bytedance.flutter.audio.AudioPlugin.register(
          shim.registrarFor("com.bytedance.flutter.audio.AudioPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bd_flutter_audio, com.bytedance.flutter.audio.AudioPlugin", e);
    }
    // end part: Aurora host plugins (audio)
    // part: media, websocket and RTC plugins
    io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry mediaShim =
        shimRegistry;
    try {
      com.bytedance.flutter.wschannel.WsChannelPlugin.register(mediaShim.registrarFor("com.bytedance.flutter.wschannel.WsChannelPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wschannel, com.bytedance.flutter.wschannel.WsChannelPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.imagex.ImagexPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin imagex, com.quatetix.imagex.ImagexPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.media.AppUploaderPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app_uploader, com.quatetix.media.AppUploaderPlugin", e);
    }
    // end part: media, websocket and RTC plugins
    // part: RTC plugins
    try {
      flutterEngine.getPlugins().add(new com.quatetix.rtc.RtcPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin ve_rtc, com.quatetix.rtc.RtcPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.aurora_im_rtc.ImRtcPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_im_rtc, com.quatetix.aurora_im_rtc.ImRtcPlugin", e);
    }
    // end part: RTC plugins
    // part: app module
    try {
      flutterEngine.getPlugins().add(new com.quatetix.xiaohe.app_doctor.plugin.StartupTimePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin TalkingData_AppAnalytics, com.quatetix.xiaohe.app_doctor.plugin.StartupTimePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.quatetix.xiaohe.sharedata.ShareDataPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_flutter_share_data_lynx, com.quatetix.xiaohe.sharedata.ShareDataPlugin", e);
    }
    // end part: app module
    // part: video player
    try {
      flutterEngine.getPlugins().add(new com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin xg_base_video_player, com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin", e);
    }
    // end part: video player
    // part: App start
    try {
      flutterEngine.getPlugins().add(new com.quatetix.xiaohe.app_doctor.channel.FlutterEncryptPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin encrypt_plugin, com.quatetix.xiaohe.app_doctor.channel.FlutterEncryptPlugin", e);
    }
    // end part: App start
    // part: host plugins: album, RPC, app log
    try {
      flutterEngine.getPlugins().add(new com.quatetix.aurora_album.AlbumPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin aurora_album, com.quatetix.aurora_album.AlbumPlugin", e);
    }
    try {
      io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shim =
          shimRegistry;
      com.android.plugin.applog.ApplogPlugin.registerWith(shim.registrarFor("com.android.plugin.applog.ApplogPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin applog, com.android.plugin.applog.ApplogPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bytedance.flutter.rpc.BDFLTRpcPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bdt_rpc, com.bytedance.flutter.rpc.BDFLTRpcPlugin", e);
    }
    // end part: host plugins: album, RPC, app log
  }
}
