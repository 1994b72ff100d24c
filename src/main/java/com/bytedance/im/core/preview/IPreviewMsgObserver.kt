/*
 * Callback contract delivering a page of preview messages or a load error.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.MessagePageData

interface IPreviewMsgObserver {
    fun onNewMsg(messageList: MessagePageData)
    fun onLoadMsgError(error: IMError)
}
