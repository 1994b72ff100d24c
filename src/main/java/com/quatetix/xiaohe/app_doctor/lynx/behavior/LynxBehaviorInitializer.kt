package com.quatetix.xiaohe.app_doctor.lynx.behavior

import com.quatetix.xiaohe.app_doctor.annie.AnnieLogger
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.XElementBehavior
import com.zenlafen.tasm.behavior.a_2

class LynxBehaviorInitializer private constructor() {
    
    companion object {
        val instance = LynxBehaviorInitializer()
    }
    
    /**
     * Hands the behaviors from XElementBehavior to LynxEnv.e(). Further behavior sources belong in
     * createBehaviors.
     */
    fun initBehaviors() {
        AnnieLogger.instance.log("initLynxBehavior")
        val behaviors = createBehaviors()
        LynxEnv.e().a(behaviors)
    }
    
    private fun createBehaviors(): List<a_2> {
        val list = mutableListOf<a_2>()
        list.addAll(XElementBehavior().create())
        return list
    }
}
