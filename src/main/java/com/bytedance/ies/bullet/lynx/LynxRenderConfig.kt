/*
 * Rendering options, defaulting to async off and the all-on-UI thread strategy.
 */
package com.bytedance.ies.bullet.lynx

import com.zenlafen.tasm.ThreadStrategyForRendering

class LynxRenderConfig {
    var asyncEnabled: Boolean? = false
    var threadStrategy: Int? = ThreadStrategyForRendering.ALL_ON_UI.id()
}
