package com.quatetix.aurora_mssdk

import android.text.TextUtils
import com.bytedance.mobsec.metasec.ml.b_2
import com.bytedance.news.common.service.manager.d_2
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.deviceregister.e_2

/**
 * Set only while registerDeviceListener's listener is still waiting for both ids. Its callbacks
 * reset this to null once both ids have been synced.
 */
private var listener: e_2.a_2? = null

/**
 * NONE adds no locking, so two threads reading this at the same time for the first time could each
 * build a listener.
 */
private val listenerLazy: Lazy<e_2.a_2> = lazy(LazyThreadSafetyMode.NONE, ListenerFactory)



fun setListener(deviceIdListener: e_2.a_2?) {
    listener = deviceIdListener
}

fun isDeviceRegistered(aid: String): Boolean {
    return syncDeviceIds(aid)
}

private fun getListener(): e_2.a_2 {
    return listenerLazy.value
}


fun initSdk(license: String, shouldDoGD: Boolean) {
    val commonContext = d_2.a(AppCommonContext::class.java)
    // The `!!` throws if no AppCommonContext is available, so it must be set up before initSdk
    // runs.
    val aidStr = commonContext!!.aid.toString()
    val timeOut = if (shouldDoGD) 290 else 99999

    val config = b_2.a_2(aidStr, license, timeOut)
    config.a(0)
    config.a("kS1", "1")
    config.b(commonContext!!.channel)
    config.d(com.ss.android.token.e_2.a())

    val did = e_2.l()
    // A blank did or iid triggers registerDeviceListener. Because of its null check, hitting both
    // branches still registers only once.
    if (!did.isNullOrBlank()) {
        config.a(did)
    } else {
        registerDeviceListener()
    }

    val iid = e_2.m()
    if (!iid.isNullOrBlank()) {
        config.c(iid)
    } else {
        registerDeviceListener()
    }

    // The factory listener is registered on every initSdk call, in addition to any listener
    // registered above.
    e_2.a(getListener())

    com.bytedance.mobsec.metasec.ml.d_2.a(commonContext!!.context, config.a())
}


fun reportScene(scene: String) {
    // Empty scenes are dropped. If there is no instance for the aid, the report is silently
    // skipped.
    if (TextUtils.isEmpty(scene)) return
    val commonContext = d_2.a(AppCommonContext::class.java)
    val aidStr = commonContext!!.aid.toString()
    val metaSecInstance = com.bytedance.mobsec.metasec.ml.d_2.a(aidStr)
    metaSecInstance?.a(scene)
}

private fun registerDeviceListener() {
    if (listener == null) {
        listener = object : e_2.a_2 {
            private val commonContext: AppCommonContext = d_2.a(AppCommonContext::class.java)

            override fun a(did: String, iid: String) {
                if (isDeviceRegistered(commonContext.aid.toString())) {
                    setListener(null)
                }
            }

            override fun a(newDevice: Boolean, newInstall: Boolean) {
                if (isDeviceRegistered(commonContext.aid.toString())) {
                    setListener(null)
                }
            }

            override fun a(registered: Boolean) {
                if (isDeviceRegistered(commonContext.aid.toString())) {
                    setListener(null)
                }
            }
        }
        e_2.a(listener)
    }
}


/**
 * Pushes each non-blank id. Returns true only when both did and iid are non-blank.
 */
private fun syncDeviceIds(aidStr: String): Boolean {
    val did = e_2.l()
    if (!did.isNullOrBlank()) {
        val metaSecInstance = com.bytedance.mobsec.metasec.ml.d_2.a(aidStr)
        metaSecInstance?.b(e_2.l())
    }

    val iid = e_2.m()
    if (!iid.isNullOrBlank()) {
        val metaSecInstance = com.bytedance.mobsec.metasec.ml.d_2.a(aidStr)
        metaSecInstance?.c(e_2.m())
    }

    return !did.isNullOrBlank() && !iid.isNullOrBlank()
}
