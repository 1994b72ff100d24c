/*
 * Callbacks that a ConvPreviewManager calls on its listeners for ext changes, loaded pages and
 * errors.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessagePageData

internal interface PreviewObserver {
    fun onMessageExtChanged(message: Message?, oldExt: Map<String, String>?, newExt: Map<String, String>? )
    fun onPageLoaded(pageData: MessagePageData)
    fun onError(t: IMError)
}
