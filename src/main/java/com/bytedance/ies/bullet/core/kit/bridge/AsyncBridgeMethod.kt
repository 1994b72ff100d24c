/*
 * Declares an asynchronous bridge method: handle takes input of the type named by inputClass and
 * reports through an AsyncCallback, either a completed output or an error code and message, with
 * or without output.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.service.base.bridge.BridgeInfo

interface AsyncBridgeMethod<INPUT, OUTPUT> : BridgeInfo {

    val inputClass: Class<*>

    fun handle(input: INPUT, callback: AsyncCallback<OUTPUT>)

    fun setInputConverter(converter: (Any) -> Any)

    fun setOutputConverter(converter: (Any) -> Any)

    interface AsyncCallback<OUTPUT> : BridgeInfo.BaseCallback {
        fun onComplete(output: OUTPUT)
        fun onError(code: Int, message: String, output: OUTPUT)
        fun onError(code: Int, message: String)
    }

    /**
     * actualHandle passes its adapter callback through this before calling handle.
     */
    fun wrapCallback(callback: AsyncCallback<OUTPUT>): AsyncCallback<OUTPUT>

}
