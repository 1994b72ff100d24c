/*
 * Receives each bridge event, with its name and optional params, through onCallBack.
 */
package com.bytedance.ies.bullet.core.kit.bridge

interface IEventListener {
    fun onCallBack(event: BridgeEvent)
}
