/*
 * Host hook that registers and removes a headset listener for each container id.
 */
package com.bytedance.ies.xbridge.base.runtime.depend

interface IHostHeadSetDepend {
    fun registerHeadSetListener(containerId: String, listener: HeadSetListener)

    fun unRegisterHeadSetListener(containerId: String)

    interface HeadSetListener
}
