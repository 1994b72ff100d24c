/*
 * Test environment on test.clinic.example that marks requests with x-use-boe and sends the app
 * name in X-Tt-Env.
 */
package com.quatetix.xiaohe.app_doctor.network.env

import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState

internal class BoeEnv : AbstractEnv() {
    override val host get() = "test.clinic.example"

    override fun addHeaders(headersMap: MutableMap<String, String>) {
        headersMap["x-use-boe"] = "1"
        headersMap["X-Tt-Env"] = AppRuntimeState.getAppName()
    }
}
