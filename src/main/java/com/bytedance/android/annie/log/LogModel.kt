/*
 * One log record: aLogParam goes to the log service, debugLog to logcat, and allowDelay permits
 * main-thread batching.
 */
package com.bytedance.android.annie.log

import com.bytedance.android.annie.api.callback.HybridCallbackAdapter

data class LogModel(
    var aLogParam: BaseLogModel? = null,
    var debugLog: BaseLogModel? = null,
    var context: HybridCallbackAdapter? = null,
    var allowDelay: Boolean = false,
    var tag: String
)
