package com.bytedance.ies.xbridge.base.runtime.depend

/**
 * The host's listeners for app-level events that pages subscribe to; the host installs its
 * provider as [instance]. Without one, those subscriptions register no host listener.
 */
open class HostDependProvider {
    open fun getAppStatusDepend(): IHostAppStatusDepend? = null

    open fun getOpenDepend(): IHostOpenDepend? = null

    open fun getHeadSetDepend(): IHostHeadSetDepend? = null

    open fun getMemoryWarningDepend(): IHostMemoryWaringDepend? = null

    companion object {
        @Volatile
        var instance: HostDependProvider? = null

        fun get(): HostDependProvider? = instance
    }
}
