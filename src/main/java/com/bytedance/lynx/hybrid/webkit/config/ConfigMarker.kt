/*
 * Empty marker interface; WebViewConfig stores any implementation, such as WebViewSettings, as its
 * config.
 */
package com.bytedance.lynx.hybrid.webkit.config

interface ConfigMarker
