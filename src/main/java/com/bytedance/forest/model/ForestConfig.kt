package com.bytedance.forest.model

/**
 * [host] is the offline package server; [geckoConfig] says where its packages lie on the device.
 */
class ForestConfig(val host: String, val geckoConfig: ForestGeckoConfig)

class ForestGeckoConfig(
    val accessKey: String,
    val offlineDir: String,
    val appId: Long,
    val appVersion: String,
    val did: String,
    val region: String,
    val isRelativePath: Boolean = true
)
