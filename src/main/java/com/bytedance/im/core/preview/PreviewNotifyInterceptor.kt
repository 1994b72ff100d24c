/*
 * Returns the shared PreviewNotifyHandler for NEW_PREVIEW_MSG_NOTIFY and null for every other
 * command, including a null one.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.proto.IMCMD

internal object PreviewNotifyInterceptor : IMHandlerCenter.FitHandlerIntercept {

        override fun fitHandler(cmd: IMCMD?, requestItem: RequestItem?): IMBaseHandler<Any>? {
            if (cmd == IMCMD.NEW_PREVIEW_MSG_NOTIFY) {
                return PreviewNotifyHandler as IMBaseHandler<Any>
            }
            return null
        }
    }
