/*
 * Sets up the Vessel runtime in two stages: initAuroraVesselOnApplicationCreate starts APM and the
 * built-in Vessel services from a Context, and initAuroraVessel later gathers app and screen
 * details, builds thread pools and hands them to VesselManager through an InitParamsGetter, then
 * finishes with initAuroraApm. Both stages read shared settings from businessBaseDepend, and the
 * second also reads AuroraAppContext, so that context must be ready before it runs.
 */
package com.quatetix.business_base.vessel

import android.content.Context
import com.quatetix.business_base.apm.initAuroraApm
import com.quatetix.business_base.apm.initAuroraApmOnApplicationCreate
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.businessBaseDepend
import com.bytedance.flutter.VesselServiceInitializer
import com.bytedance.flutter.vessel.VesselManager
import com.ss.android.common.AppContext
import com.ss.android.common.applog.TeaAgent
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * debugMode defaults to businessBaseDepend.isInHouse and is passed only to the APM setup.
 */
fun initAuroraVesselOnApplicationCreate(context: Context,
                                        debugMode: Boolean = businessBaseDepend.isInHouse) {
    initAuroraApmOnApplicationCreate(context, debugMode)
    //初始化内置Vessel service
    VesselServiceInitializer.initAllService(context)
}

fun initAuroraVessel() {
    val appContext: AppContext = AuroraAppContext.instance()
    val appContext1 = appContext.context
    // A linkedMapOf keeps insertion order, so the keys reach appInfo() in the order they are added
    // here. Every value must be a String, so numbers are turned into text.
    val info = linkedMapOf<String, String>(
        "appId" to businessBaseDepend.appId.toString(),
        "appName" to businessBaseDepend.appName,
        "appVersion" to appContext.version,
        "channel" to appContext.channel
    )
    // deviceId is only reported once the server has assigned one
    if (TeaAgent.getServerDeviceId() != null) {
        info["deviceId"] = TeaAgent.getServerDeviceId()
    }
    info["updateVersionCode"] = appContext.updateVersionCode.toString()
    // Screen metrics come from the app context's resources and are stored as text, e.g. a density
    // of 2.75 is reported as "2.75".
    val displayMetrics = appContext1.resources.displayMetrics
    info["xdpi"] = displayMetrics.xdpi.toString()
    info["ydpi"] = displayMetrics.ydpi.toString()
    info["widthPixels"] = displayMetrics.widthPixels.toString()
    info["heightPixels"] = displayMetrics.heightPixels.toString()
    info["density"] = displayMetrics.density.toString()
    // The CPU and IO getters below return this one pool, so their work shares the same five
    // threads; serial work runs in order on a single thread of its own.
    val pool = Executors.newFixedThreadPool(5)
    val serialPool = Executors.newSingleThreadExecutor()
    VesselManager.getInstance()
        .initVessel(object : VesselManager.InitParamsGetter {
            override fun context(): Context = appContext1

            override fun appInfo(): Map<String, String> = info

            // Builds a fresh map on each call, holding a single entry that maps the app id, as
            // text, to 1.
            override fun monitorType(): Map<String, Int> {
                val map = HashMap<String, Int>()
                map[businessBaseDepend.appId.toString()] = 1
                return map
            }

            override fun threadPoolGetter(): VesselManager.IThreadPoolGetter {
                return object : VesselManager.IThreadPoolGetter {
                    override fun getCpuThreadPool(): Executor {
                        return pool
                    }

                    override fun getIOThreadPool(): Executor {
                        return pool
                    }

                    override fun getSerialThreadPool(): Executor {
                        return serialPool
                    }
                }
            }
        })
        .initEngine(null)
        .withPanelInfo(null, null)

    // APM's second stage runs only after the Vessel manager and engine calls above have returned.
    initAuroraApm()
}
