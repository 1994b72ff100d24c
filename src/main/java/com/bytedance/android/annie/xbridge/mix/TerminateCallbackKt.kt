/*
 * Turns the termination of a bridge call into an error reported through the given
 * A2BResultCallback.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.ies.web.jsbridge2.TerminationListener

fun createTerminateCallback(iReturn: BaseA2BBridgeMethod.A2BResultCallback): TerminationListener {
    return TerminationListener {
        iReturn.onError(Jsb2TerminateException(0))
    }
}
