/*
 * Bundles the options for setting up Gecko: the environment type, defaulting to BOE, plus an
 * optional network stack, logger and statistics monitor that each default to null.
 */
package io.flutter.plugins.webviewflutter.offline

import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.f.c_2
import com.bytedance.geckox.g.e_2
import com.bytedance.geckox.statistic.a_2

data class GeckoInitEnv(
    val geckoEnvType: GeckoGlobalConfig.ENVType = GeckoGlobalConfig.ENVType.BOE,
    val iNetWork: e_2? = null,
    val logger: c_2? = null,
    val iStatisticMonitor: a_2? = null,
)
