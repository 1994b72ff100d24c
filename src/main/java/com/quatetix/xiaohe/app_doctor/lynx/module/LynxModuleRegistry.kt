/*
 * Registers the share-data bridge module with the Lynx environment and runs blocks on the Android
 * main thread. `registerModules` should run before Lynx pages call that module.
 */
package com.quatetix.xiaohe.app_doctor.lynx.module

import android.os.Handler
import android.os.Looper
import com.quatetix.xiaohe.app_doctor.annie.AnnieLogger
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.tasm.LynxEnv

/**
 * @description Lynx 模块 Module 注册类
 */
object LynxModuleRegistry {

    /**
     * Bound to the main Looper, so posted blocks run on the UI thread in post order, even when
     * posted from the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun registerModules() {
        AnnieLogger.log("initLynxModules")
        registerModule("XHShareDataLynxModule", XHShareDataLynxModule::class.java)
    }

    fun <T : LynxModule?> registerModule(moduleName: String, clazz: Class<T>) {
        LynxEnv.inst().registerModule(moduleName, clazz)
    }

    /**
     * 在主线程调用函数 func
     */
    fun postToMain(func: () -> Unit) {
        mainHandler.post {
            func.invoke()
        }
    }
}
