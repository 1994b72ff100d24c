package com.bytedance.ies.bullet.lynx

import android.content.Context
import com.bytedance.ies.bullet.lynx.init.LynxDevtool
import com.bytedance.ies.bullet.lynx.init.LynxInitConfig
import com.bytedance.ies.bullet.lynx.init.LynxKitEnv
import com.bytedance.ies.bullet.core.kit.service.KitService
import com.bytedance.ies.bullet.service.base.config.IInitConfig
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.e_2

/**
 * The Lynx kit service that the app registers with Bullet (`LynxKit(lynxInitConfig)`). Made from an enabled
 * [LynxInitConfig], it sets up the Lynx environment: the host's environment step, the element behaviors of
 * the config and of its UI config, the devtool when it is on, and the host's Lynx services; it makes a page's view.
 */
class LynxKit(val initConfig: IInitConfig) : KitService {
    /** A page's Lynx view, made in its container's Context. */
    fun createKitView(context: Context): LynxView = LynxView(context)


    init {
        val config = initConfig as? LynxInitConfig
        if (config != null && config.isEnabled()) {
            val env = LynxEnv.inst()
            config.getEnvInitializer().invoke(env)
            env.addBehaviors(config.getUiBehaviors() + config.getUiConfig()?.getBehaviors().orEmpty())
            if (LynxKitEnv.isDevtoolEnabled()) {
                LynxDevtool.init()
            }
            LynxKitEnv.application?.let { app ->
                config.getServiceRegistry()?.init(app, config.getLynxEnv() ?: e_2())
            }
        }
    }
}
