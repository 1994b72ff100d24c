/*
 * Environment on api.clinic.example that marks requests with x-use-ppe and sends the channel in
 * X-Tt-Env.
 */
package com.quatetix.xiaohe.app_doctor.network.env

import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState

class PpeEnv : AbstractEnv() {
    override val host get() = "api.clinic.example"

    override fun addHeaders(headersMap: MutableMap<String, String>) {
        headersMap["x-use-ppe"] = "1"
        headersMap["X-Tt-Env"] = AppRuntimeState.getChannel()
    }
}
