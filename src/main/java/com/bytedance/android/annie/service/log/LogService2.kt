/*
 * Declares LogService2, an AnnieService with error, throwable and info logging calls that
 * NoOpLogger implements.
 */
package com.bytedance.android.annie.service.log

import com.bytedance.android.annie.service.AnnieService

interface LogService2 : AnnieService {
    fun logError(tag: String, msg: String)
    fun logErrorThrowable(tag: String?, throwable: Throwable?)
    fun logInfo(tag: String, msg: String)
}
