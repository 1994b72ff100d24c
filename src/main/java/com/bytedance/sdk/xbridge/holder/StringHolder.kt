/*
 * Keeps a nullable function name set through setFunctionName, and the class offers no getter for
 * it.
 */
package com.bytedance.sdk.xbridge.holder

public class StringHolder {
    private var functionName: String? = null
    fun setFunctionName(functionName: String?) {
        this.functionName = functionName
    }
}
