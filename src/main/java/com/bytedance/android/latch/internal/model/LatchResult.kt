package com.bytedance.android.latch.internal.model

/**
 * One execute result
 * @param transferType transfer type
 * @param statusCode Status code
 * @param errMsg Error Msg
 * @param engineType js engine type
 */
class LatchResult internal constructor(
    val statusCode: Int,
    val cached: Int,
    val transferType: String,
    val errMsg: String,
    val timeout: Int,
    val engineType: String?,
    val extras: Map<String, Any> = LinkedHashMap()
) {
    /**
     * When extras is not passed it is an empty LinkedHashMap, so it prints as {} and entries added
     * through it print in insertion order.
     */
    override fun toString(): String {
        return "LatchResult(statusCode=$statusCode, transferType='$transferType', cached=$cached, errMsg='$errMsg', timeout=$timeout, engineType=$engineType, extras=$extras)"
    }
}
