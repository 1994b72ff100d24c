package com.bytedance.kit.nglynx.b

import android.app.Application
import com.bytedance.ies.bullet.lynx.init.LynxUiConfig
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.ui.background.b_2

/**
 * The Lynx kit's UI config that the host hands to the Lynx init config (`LynxKitUiConfig(application)`): the renderer's
 * image settings and no element behaviours of its own (the app registers its x-elements itself).
 */
class LynxKitUiConfig(application: Application) : LynxUiConfig() {
    override fun getImageConfig() = b_2()

    override fun getBehaviors(): List<Behavior> = emptyList()
}
