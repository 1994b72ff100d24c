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
  }
}
