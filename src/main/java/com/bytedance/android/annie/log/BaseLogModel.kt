/*
 * A tagged log entry whose level selects routing; throwable and msg may each be null.
 */
package com.bytedance.android.annie.log

data class BaseLogModel(
    val tag: String,
    var level: LogLevel,
    var throwable: Throwable? = null,
    var msg: String? = null
)
