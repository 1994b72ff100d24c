/*
 * Fetches PrefetchV2Service from the service registry; a miss returns null without logging.
 */
@file:JvmName("PrefetchV2Services")

package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.locator.ServiceLocator

fun getPrefetchV2Service(): PrefetchV2Service? {
    return ServiceLocator.Registry.get(PrefetchV2Service::class.java)
}
