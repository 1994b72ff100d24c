/*
 * Global feature switches that look their config up again on every call. Six of them fetch
 * PrefetchConfigProvider from ServiceHub's context registry and ask its prefetchConfig for one
 * flag each. isFeatureConfigEnabled instead goes through ServiceLocator to the BulletConfig
 * service. In every function, a missing provider, service or config falls through the elvis
 * operator to false. Calling any of them before the config is registered therefore reports the
 * feature as off.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.hub.ServiceHub
import com.bytedance.ies.bullet.service.base.config.BulletConfig
import com.bytedance.ies.bullet.service.base.config.ServiceProvider
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator

/**
 * 功能扩展，控制全局功能开启
 */

fun isFeatureConfigEnabled(): Boolean {
    val bulletConfig = ServiceLocator.getProvider(ServiceProvider::class.java)
        ?.getService(BulletConfig::class.java)
    // Returns BulletConfig's disableAddSessionId value as it is; a null provider or BulletConfig
    // gives false.
    return bulletConfig?.disableAddSessionId ?: false
}

fun isPrefetchEnabled(): Boolean {
    val prefetchConfigProvider =
        ServiceHub.getContextRegistry().getProvider(PrefetchConfigProvider::class.java)
    // The same null chain repeats in the five functions below, each asking the same prefetchConfig
    // a different question.
    return prefetchConfigProvider?.prefetchConfig?.isPrefetchEnabled() ?: false
}

fun isPreloadEnabled(): Boolean {
    val prefetchConfigProvider =
        ServiceHub.getContextRegistry().getProvider(PrefetchConfigProvider::class.java)
    return prefetchConfigProvider?.prefetchConfig?.isPreloadEnabled() ?: false
}

fun isCacheEnabled(): Boolean {
    val prefetchConfigProvider =
        ServiceHub.getContextRegistry().getProvider(PrefetchConfigProvider::class.java)
    return prefetchConfigProvider?.prefetchConfig?.isCacheEnabled() ?: false
}

fun isOfflineEnabled(): Boolean {
    val prefetchConfigProvider =
        ServiceHub.getContextRegistry().getProvider(PrefetchConfigProvider::class.java)
    return prefetchConfigProvider?.prefetchConfig?.isOfflineEnabled() ?: false
}

fun isSafeModeEnabled(): Boolean {
    val prefetchConfigProvider =
        ServiceHub.getContextRegistry().getProvider(PrefetchConfigProvider::class.java)
    return prefetchConfigProvider?.prefetchConfig?.isSafeModeEnabled() ?: false
}

fun isReuseEnabled(): Boolean {
    val prefetchConfigProvider =
        ServiceHub.getContextRegistry().getProvider(PrefetchConfigProvider::class.java)
    return prefetchConfigProvider?.prefetchConfig?.isReuseEnabled() ?: false
}
