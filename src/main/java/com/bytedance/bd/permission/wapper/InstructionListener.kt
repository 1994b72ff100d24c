/*
 * Declares three no-argument callbacks, onShow, onHide and onDismiss, with no default bodies.
 */
package com.bytedance.bd.permission.wapper

interface InstructionListener {
    fun onShow()
    fun onHide()
    fun onDismiss()
}
