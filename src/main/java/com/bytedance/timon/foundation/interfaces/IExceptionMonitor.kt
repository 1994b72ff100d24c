/*
 * Declares exception reporting: a debug-mode switch, a native-exception report built from strings
 * and a string map, and two monitorThrowable overloads. One overload takes an error already
 * flattened into strings and maps; the other takes a possibly null Throwable.
 */
package com.bytedance.timon.foundation.interfaces

interface IExceptionMonitor {

    fun setDebugMode(debugMode: Boolean)

    fun monitorNativeException(
        type: String,
        stackTrace: String,
        description: String,
        scene: String,
        paramsJson: Map<String, String>
    )

    fun monitorThrowable(
        errorCode: String,
        scene: String,
        errorMessage: String,
        stackTrace: String,
        threadName: String,
        secure: Boolean,
        categoryParams: Map<String, String>,
        extraParams: Map<String, String>
    )

    fun monitorThrowable(
        throwable: Throwable?,
        scene: String,
        extraParams: Map<String, String>
    )
}
