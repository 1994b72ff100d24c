/*
 * Service contract: given a JsBridge2, an implementation may call the block with a callback id and
 * a data string.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.service.AnnieService
import com.bytedance.ies.web.jsbridge2.JsBridge2

interface CallbackHandler : AnnieService {

    fun handle(
        jsBridge2: JsBridge2,
        block: (callbackId: String, data: String) -> Unit
    )
}
