/*
 * Keeps one shared BulletEnvironment of global settings, built by the private SingletonHolder and
 * cached in the companion. The constructor is private, so getInstance is the only way to reach it,
 * and it returns the patch's result instead when PatchProxy reports that it handled the call.
 */
package com.bytedance.ies.bullet.core

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

public final class BulletEnvironment private constructor() {
    public var enabled: Boolean = false
    public var channel: String? = null
    public var accessKey: String? = null
    public var bundleName: String? = null
    public var containerName: String? = null
    public var application: Application? = null
    /**
     * Volatile, so a write on one thread is seen by readers on other threads; it starts true,
     * unlike enabled.
     */
    @Volatile public var ready: Boolean = true

    companion object {

        public fun getInstance(): BulletEnvironment {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27455)
            if (proxyResult.isSupported) {
                return proxyResult.result as BulletEnvironment
            }
            return instance
        }

        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
        private val instance: BulletEnvironment = SingletonHolder.instance

    }

    private object SingletonHolder {

        val instance: BulletEnvironment = BulletEnvironment()

    }

}
