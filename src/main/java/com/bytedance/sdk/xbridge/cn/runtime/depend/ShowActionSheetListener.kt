/*
 * Receives an action sheet's outcome: either dismissal, or the index of the selected item.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

interface ShowActionSheetListener {
    fun onDismiss()
    fun onSelect(index: Int)
}
