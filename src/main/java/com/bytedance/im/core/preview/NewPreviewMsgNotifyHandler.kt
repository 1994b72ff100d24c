/*
 * Process-wide singleton that forwards new-preview-message notifications to every registered
 * ConvPreviewManager. A manager receives them only between addManager and removeManager.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.internal.link.handler.BaseNotifyHandler
import com.bytedance.im.core.model.TraceStruct
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.ResponseBody

internal object NewPreviewMsgNotifyHandler : BaseNotifyHandler(IMCMD.NEW_PREVIEW_MSG_NOTIFY.value) {
    var previewManagerList = ArrayList<ConvPreviewManager>()

    fun addManager(manager: ConvPreviewManager) {
        // Duplicates are allowed, so a manager added twice is notified twice per message until
        // removed twice.
        previewManagerList.add(manager)
    }

    fun removeManager(manager: ConvPreviewManager) {
        previewManagerList.remove(manager)
    }

    override fun handleResponse(inboxType: Int, response: ResponseBody, traceStruct: TraceStruct) {
        // Responses without the notify field are ignored; the inbox type and trace are not used.
        if (response.has_new_message_notify != null) {
            for (manager in previewManagerList)
                manager.onReceiveMsg(response.has_new_message_notify)
        }
    }
}
