package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

/**
 * How a bridge method answers: once, with a result or a failure code.
 */
interface CompletionBlock<T : XBaseResultModel> {
    fun onSuccess(result: T, msg: String = "")

    fun onFailure(code: Int, msg: String = "", data: T? = null)

    object CompletionHelper {
        @JvmStatic
        fun <T : XBaseResultModel> success(block: CompletionBlock<T>, result: T, msg: String = "") {
            block.onSuccess(result, msg)
        }

        @JvmStatic
        fun <T : XBaseResultModel> fail(block: CompletionBlock<T>, code: Int, msg: String = "", data: T? = null) {
            block.onFailure(code, msg, data)
        }

        /**
         * Success when a result is given, otherwise a failure with [code].
         */
        @JvmStatic
        fun <T : XBaseResultModel> complete(block: CompletionBlock<T>, result: T?, code: Int = 0, msg: String = "") {
            if (result != null) block.onSuccess(result, msg) else block.onFailure(code, msg)
        }

        @JvmStatic
        fun <T : XBaseResultModel> complete(block: CompletionBlock<T>, code: Int, msg: String) {
            block.onFailure(code, msg)
        }
    }
}
