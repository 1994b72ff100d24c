/*
 * Subclasses supply the object returned by getImageConfig and a list of UI behaviors.
 */
package com.bytedance.ies.bullet.lynx.init

import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.ui.background.b_2

abstract class LynxUiConfig {
    abstract fun getImageConfig(): b_2
    abstract fun getBehaviors(): List<Behavior>
}
