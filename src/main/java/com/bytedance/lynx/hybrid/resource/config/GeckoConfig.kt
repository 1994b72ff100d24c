package com.bytedance.lynx.hybrid.resource.config

/**
 * The offline package settings: access key and the folder the packages live in.
 */
class GeckoConfig(val accessKey: String, val offlineDir: String)
