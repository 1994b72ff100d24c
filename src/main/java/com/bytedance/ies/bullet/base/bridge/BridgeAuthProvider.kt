/*
 * Implements the xbridge AuthConfig by reading a BridgeAuth from the BulletConfig service, found
 * through the global ServiceLocator.
 */
package com.bytedance.ies.bullet.base.bridge

import com.bytedance.ies.bullet.service.base.config.BridgeAuth
import com.bytedance.ies.bullet.service.base.config.BulletConfig
import com.bytedance.ies.bullet.service.base.config.ServiceProvider
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import com.bytedance.sdk.xbridge.cn.auth.AuthConfig

class BridgeAuthProvider : AuthConfig {
    // Falls back to a default auth config when no settings service is available.
    private fun resolveDelegate(): BridgeAuth {
        // Both properties call this on every read, so they reflect the config registered at that
        // moment. A missing provider, service or bridgeAuthRecovery yields a new default
        // BridgeAuth.
        return ServiceLocator.get(ServiceProvider::class.java)
            ?.getService(BulletConfig::class.java)
            ?.bridgeAuthRecovery
            ?: BridgeAuth()
    }

    override val scopes: List<String>
        get() = resolveDelegate().scopes.orEmpty()

    override val isAuthorized: Boolean
        get() = resolveDelegate().isAuthorized

}
