/*
 * A type-3 "qa" request whose fullscreen flag is stored locally and on the shared BdTuring config.
 */
package com.bytedance.bdturing.verify.request

import com.bytedance.bdturing.BdTuring
import com.bytedance.bdturing.utils.appendParams

class QaRequest(fullscreen: Boolean = true) : AbstractRequest() {

    init {
        this.fullscreen = fullscreen
        BdTuring.getInstance().config?.setFullScreen(fullscreen)
    }

    override fun getType(): Int {
        return 3
    }

    override fun getServiceType(): String {
        return "qa"
    }

    override fun buildUrl(queryBuilder: java.lang.StringBuilder) {
        // Inverted flag: QaRequest(false) appends &isPop=1, the default appends &isPop=0.
        queryBuilder.appendParams("isPop", if (!fullscreen) 1 else 0)
    }
}
