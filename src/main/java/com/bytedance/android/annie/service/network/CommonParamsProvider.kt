/*
 * Open base provider that returns no parameters until a subclass overrides getParams.
 */
package com.bytedance.android.annie.service.network

open class CommonParamsProvider : ParamsProvider {

    override fun getParams(): Map<String, String> {
        return emptyMap()
    }
}
