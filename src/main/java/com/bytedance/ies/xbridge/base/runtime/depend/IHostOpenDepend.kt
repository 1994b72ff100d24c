/*
 * Host hook that registers and removes a Gecko update listener for each container id.
 */
package com.bytedance.ies.xbridge.base.runtime.depend

interface IHostOpenDepend {
    fun registerGeckoUpdateListener(containerId: String, listener: GeckoUpdateListener)

    fun unRegisterGeckoUpdateListener(containerId: String)

    interface GeckoUpdateListener
}
