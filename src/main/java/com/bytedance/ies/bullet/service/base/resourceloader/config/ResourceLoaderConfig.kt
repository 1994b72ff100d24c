package com.bytedance.ies.bullet.service.base.resourceloader.config

/**
 * Where the containers' resources come from: the offline package server and the app's identity.
 */
class ResourceLoaderConfig(
    val geckoDomain: String,
    val region: String,
    val channelList: List<String>,
    val appId: String,
    val appVersion: String,
    val deviceId: String,
    val geckoConfig: GeckoConfig
)

class GeckoConfig(val accessKey: String, val offlineDir: String, val isRelativePath: Boolean = true)
