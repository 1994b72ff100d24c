/*
 * Receives new preview message notifies and passes each one to every ConvPreviewManager in
 * managers, unless CommandMessage.handle takes it.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.internal.link.handler.BaseNotifyHandler
import com.bytedance.im.core.internal.link.handler.CommandMessage
import com.bytedance.im.core.model.TraceStruct
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.ResponseBody

internal object PreviewNotifyHandler : BaseNotifyHandler(IMCMD.NEW_PREVIEW_MSG_NOTIFY.value) {

    private var managers = ArrayList<ConvPreviewManager>()

    override fun handleResponse(cmd: Int, responseBody: ResponseBody, traceStruct: TraceStruct) {
        val newMessageNotify = responseBody.has_new_message_notify
        newMessageNotify?.run {
            // A null message counts as not handled, so the notify still reaches the managers; only
            // a true result stops it.
            val pair = this.message?.run {
                CommandMessage.handle(this)
            }?: false
            if (pair){
                return
            }

            managers.forEach {
                it.onNewMessage(this)
            }
        }
    }
}
