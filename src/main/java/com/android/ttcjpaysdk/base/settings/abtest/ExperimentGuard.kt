/*
 * Guards experiment-platform reads for ExperimentHelper.prefetch and ExperimentValue.getValue, so
 * absence or errors yield null.
 */
package com.android.ttcjpaysdk.base.settings.abtest

// 仅在AB平台可用时执行调用，调用异常时返回null
fun <T> runSafely(originalCall: () -> T?): T? {
    if (!ExperimentHelper.isDataPlatformAvailable()) {
        return null
    }
    try {
        return originalCall.invoke()
    } catch (e: Throwable) {
    }
    return null
}
