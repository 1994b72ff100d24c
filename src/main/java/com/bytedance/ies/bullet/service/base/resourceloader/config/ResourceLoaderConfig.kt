package com.bytedance.ies.bullet.service.base.resourceloader.config

import com.bytedance.ies.bullet.kit.resourceloader.c_2
import com.bytedance.ies.bullet.kit.resourceloader.f_2

/**
 * Where the containers' resources come from: the offline package server and the app's identity.
 */
class ResourceLoaderConfig(
    val geckoDomain: String,
    val region: String,
    val channelList: List<String>,
    val appId: String,
    val appVersion: String,
    val deviceId: String?,
    val geckoConfig: GeckoConfig,
    val configProvider: c_2? = null
)

class GeckoConfig(
    val accessKey: String,
    val offlineDir: String,
    val loader: f_2? = null,
    val isRelativePath: Boolean = true
)
