/*
 * Enables devtool support only when the devtool wrapper class is on the classpath, and collects
 * processors handed to it. The object's init block probes for that class by reflection and records
 * the answer. init() checks that flag first, so no devtool class is touched when the dependency is
 * absent. Each public method first asks PatchProxy and returns at once when the proxy reports the
 * call as handled.
 */
package com.bytedance.ies.bullet.lynx.init

import android.util.AndroidRuntimeException
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper
import com.zenlafen.devtoolwrapper.g
import com.zenlafen.tasm.LynxEnv

object LynxDevtool {

    private var devtoolAvailable: Boolean = false

    init {
        try {
            Class.forName("com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper")
            devtoolAvailable = true
        } catch (e: Throwable) {
            // A missing dependency is only logged as a stack trace, and the flag stays false.
            AndroidRuntimeException("Just Warning: No Devtool Dependency found, add lynx_devtool if needs").printStackTrace()
        }
    }

    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val processors: MutableList<LynxProcessor> =
        mutableListOf()

    private val devtoolListener by lazy { object : g() {} }

    fun registerProcessor(processor: LynxProcessor) {
        if (PatchProxy.proxy(arrayOf(processor), this, changeQuickRedirect, false, 28917).isSupported) {
            return
        }
        processors.add(processor)
    }

    fun init() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28916).isSupported) {
            return
        }
        if (devtoolAvailable) {
            LynxEnv.e().a(true)
            // The second environment call runs only when LynxKitEnv does not report debug as
            // disabled.
            if (!LynxKitEnv.isDebugDisabled()) {
                LynxEnv.e().b(true)
            }
            LynxDevtoolGlobalHelper.getInstance().registerCardListener(devtoolListener)
        }
    }
}
