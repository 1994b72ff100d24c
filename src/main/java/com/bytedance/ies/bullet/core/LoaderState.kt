/*
 * Mutable record of a load: progress, custom loader config, timestamp, finished flag and source.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.resourceloader.config.CustomLoaderConfig

open class LoaderState {
    var progress: Double = 0.0
    var customConfig: CustomLoaderConfig? = null
    var timestamp: Long = 0L
    var finished: Boolean = false

    var source: String = "unknown"
        set(value) {
            // When the patch handles the call, the setter returns before assigning, so source
            // keeps its old value, which starts as "unknown".
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 27471).isSupported) return
            field = value
        }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
