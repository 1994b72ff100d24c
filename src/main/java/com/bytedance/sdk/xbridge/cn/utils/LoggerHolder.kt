/*
 * Holds a replaceable shared logger, initialised with a ScanViewHelper instance.
 */
package com.bytedance.sdk.xbridge.cn.utils

object LoggerHolder {
    var logger: Logger = ScanViewHelper()
        set(value) {
            field = value
        }
}
