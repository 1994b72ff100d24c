/*
 * Host hook that registers and removes a memory warning listener for each container id.
 */
package com.bytedance.ies.xbridge.base.runtime.depend

interface IHostMemoryWaringDepend {
    fun registerMemoryWaringListener(containerId: String, listener: MemoryWarningListener)

    fun unRegisterMemoryWaringListener(containerId: String)

    interface MemoryWarningListener
}
