/*
 * Sets each passed request to bundled with automatic retry off, changing the parameters in place.
 */
package com.bytedance.ies.bullet.lynx.impl

import com.bytedance.forest.model.RequestParams

object RequestParamsConfigurer : (RequestParams) -> Unit {
    override fun invoke(requestParams: RequestParams) {
        requestParams.bundled = true
        requestParams.autoRetry = false
    }
}
