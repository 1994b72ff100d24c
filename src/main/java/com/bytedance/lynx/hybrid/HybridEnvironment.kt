package com.bytedance.lynx.hybrid

import android.content.Context
import com.bytedance.lynx.hybrid.base.BaseInfoConfig

/**
 * The kits' shared environment: the application context and the host's config, set at the kit's start.
 */
class HybridEnvironment private constructor() {

    @Volatile
    var context: Context? = null

    @Volatile
    var hybridConfig: HybridConfig? = null

    @Volatile
    var baseInfoConfig: BaseInfoConfig? = null

    companion object {
        private val INSTANCE = HybridEnvironment()

        @JvmStatic
        fun getInstance(): HybridEnvironment = INSTANCE
    }
}
