/*
 * Registers Lynx behaviors with LynxEnv through one shared instance: createBehaviors collects the
 * behaviors produced by XElementBehavior, and initBehaviors logs and then hands the whole list
 * over in a single call.
 */
package com.quatetix.xiaohe.app_doctor.lynx.behavior

import com.quatetix.xiaohe.app_doctor.annie.AnnieLogger
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.XElementBehavior
import com.zenlafen.tasm.behavior.Behavior

class LynxBehaviorInitializer private constructor() {
    
    companion object {
        /**
         * The only instance, since the constructor is private.
         */
        val instance = LynxBehaviorInitializer()
    }
    
    /**
     * Hands the behaviors from XElementBehavior to LynxEnv. Further behavior sources belong in
     * createBehaviors.
     */
    fun initBehaviors() {
        AnnieLogger.log("initLynxBehavior")
        val behaviors = createBehaviors()
        LynxEnv.inst().addBehaviors(behaviors)
    }
    
    private fun createBehaviors(): List<Behavior> {
        val list = mutableListOf<Behavior>()
        list.addAll(XElementBehavior().create())
        return list
    }
}
