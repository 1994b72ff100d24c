/*
 * Service contract that receives a JsBridgeEnv and a no-argument block, which the implementation
 * may run.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.service.AnnieService
import com.bytedance.ies.web.jsbridge2.JsBridgeEnv

interface EnvBlockHandler : AnnieService {

    fun handle(
        env: JsBridgeEnv,
        block: () -> Unit
    )
}
