/*
 * Bundles two view factories, a BulletContext and an SccConfig for one bid. copy and merge let a
 * bid's config be layered over a global one. copy shares every field except sccConfig, which is
 * copied in depth.
 */
package com.bytedance.ies.bullet.secure

import android.content.Context
import android.view.View
import com.bytedance.ies.bullet.base.context.BulletContext

class SecureConfigBuilder private constructor() {
    var viewFactory: ((Context, String, () -> Unit) -> View)? = null
        private set
    var fallbackViewFactory: ((Context, String, () -> Unit) -> View)? = null
        private set
    var bulletContext: BulletContext? = null
        private set
    var sccConfig: SccConfig? = null
        private set

    fun copy(): SecureConfigBuilder = SecureConfigBuilder().also {
        it.viewFactory = this.viewFactory
        it.fallbackViewFactory = this.fallbackViewFactory
        it.bulletContext = this.bulletContext
        it.sccConfig = this.sccConfig?.copy()
    }

    fun merge(config: SecureConfigBuilder): SecureConfigBuilder {
        config.viewFactory?.also { this.viewFactory = it }
        config.fallbackViewFactory?.also { this.fallbackViewFactory = it }
        config.bulletContext?.also { this.bulletContext = it }
        // With an existing SccConfig, the values are merged field by field. Without one, the
        // argument's instance is adopted as it is, so later merges change it.
        config.sccConfig?.also {
            val base = this.sccConfig
            if (base == null) {
                this.sccConfig = it
            } else {
                base.merge(it)
            }
        }
        return this
    }
}
