/*
 * Same host and headers as PpeEnv, sending x-use-ppe and the channel in X-Tt-Env, but visible only
 * within its module.
 */
package com.quatetix.xiaohe.app_doctor.network.env

import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState

internal class LegacyPpeEnv : AbstractEnv() {
    override val host get() = "api.clinic.example"

    override fun addHeaders(headersMap: MutableMap<String, String>) {
        headersMap["x-use-ppe"] = "1"
        headersMap["X-Tt-Env"] = AppRuntimeState.getChannel()
    }
}
