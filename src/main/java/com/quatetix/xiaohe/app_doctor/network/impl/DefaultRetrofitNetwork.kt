/*
 * Picks the environment once at construction: test mode gives LegacyPpeEnv, otherwise debug mode
 * gives BoeEnv, otherwise PpeEnv; test mode wins when both flags are set.
 */
package com.quatetix.xiaohe.app_doctor.network.impl

import com.quatetix.xiaohe.app_doctor.network.env.BoeEnv
import com.quatetix.xiaohe.app_doctor.network.env.Env
import com.quatetix.xiaohe.app_doctor.network.env.LegacyPpeEnv
import com.quatetix.xiaohe.app_doctor.network.env.PpeEnv
import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState

class DefaultRetrofitNetwork : BaseRetrofitNetwork() {
    override val env: Env = when {
        AppRuntimeState.isTestMode -> LegacyPpeEnv()
        AppRuntimeState.isDebugMode -> BoeEnv()
        else -> PpeEnv()
    }
}
