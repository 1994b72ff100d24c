/*
 * ConfigMarker holding channel, bundle URL and a write-only bundle name; reading channel or
 * bundleUrl before assignment throws.
 */
package com.bytedance.lynx.hybrid.webkit.config

class WebViewSettings : ConfigMarker {
  lateinit var channel: String
  lateinit var bundleUrl: String
  private lateinit var bundleName: String


  fun setBundleName(bundleName: String) {
    this.bundleName = bundleName
  }
}
