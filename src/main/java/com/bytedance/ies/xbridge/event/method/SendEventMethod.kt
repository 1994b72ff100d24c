/*
 * Sends an in-app event from a bridge call. The event name and timestamp are checked first, and
 * either failure is reported with code -3 before anything is sent. An Event is then built with the
 * payload and the broadcast flag and handed to EventManager.dispatch, after which the completion
 * block gets an empty PublishEventResult.
 */
package com.bytedance.ies.xbridge.event.method

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.utils.ResultCreator
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventManager
import com.bytedance.ies.xbridge.event.subscription.PublishEventMethod
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * 事件发送 端内事件发送模版类
 */
class SendEventMethod : PublishEventMethod(), StatefulMethod {
  override fun sendEvent(params: PublishEventParams, block: CompletionBlock<PublishEventResult>, type: XBridgePlatformType) {
    // When the proxy reports the call as handled, the method returns without ever calling the
    // block.
    if (PatchProxy.proxy(arrayOf(params, block, type), this, patchRedirect, false, 34238).isSupported) {
      return
    }
    val eventName = params.eventName
    val data = params.params
    // A missing broadcast flag counts as false.
    val isBroadCast = params.isBroadcast ?: false
    if (eventName.isNullOrEmpty()) {
      block.onFailure(-3)
      return
    }

    var timeStamp = 0L
    val timeParam = params.timestamp
    // Any numeric timestamp is accepted and cut to whole units, so 1500.9 becomes 1500; a string
    // or null fails with -3.
    if (timeParam is Number) {
      timeStamp = convertToDouble(timeParam).toLong()
    } else if (timeParam is Int) {
      timeStamp = convertToDouble(timeParam).toLong()
    } else {
      block.onFailure(-3)
      return
    }
    val event = Event(eventName, timeStamp, null)
    event.params = data
    event.broadcast = isBroadCast
    EventManager.dispatch(event)
    //Publish event always success
    block.onSuccess(ResultCreator.create(PublishEventResult::class.java))
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }
}
