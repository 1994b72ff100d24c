/*
 * Builds a Forest Gecko config from a Bullet Gecko config plus app and device details.
 */
package com.bytedance.ies.bullet.forest

import com.bytedance.forest.model.ForestGeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig

/**
 * An appId that is not numeric becomes 0.
 */
fun GeckoConfig.toForestGeckoConfig(
  appId: String,
  appVersion: String,
  did: String,
  region: String
): ForestGeckoConfig =
  ForestGeckoConfig(
    accessKey,
    offlineDir,
    appId.toLongOrNull() ?: 0,
    appVersion,
    did,
    region,
    isRelativePath
  )
