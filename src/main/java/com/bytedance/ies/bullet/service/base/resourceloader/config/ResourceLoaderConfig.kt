/*
 * Two value holders with no logic: ResourceLoaderConfig carries its server, channel and identity
 * fields plus a GeckoConfig.
 */
package com.bytedance.ies.bullet.service.base.resourceloader.config

import com.bytedance.ies.bullet.kit.resourceloader.OfflinePackageLoader
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderConfigProvider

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
    val configProvider: ResourceLoaderConfigProvider? = null
)

/**
 * Only loader and isRelativePath have defaults, so accessKey and offlineDir must always be given.
 */
class GeckoConfig(
    val accessKey: String,
    val offlineDir: String,
    val loader: OfflinePackageLoader? = null,
    val isRelativePath: Boolean = true
)
