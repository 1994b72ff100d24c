/*
 * Connects MSManagerUtils to DeviceRegisterManager. initSdk builds an MSConfig from
 * AppCommonContext and from the did and iid known so far. For each id that is missing, it
 * registers a temporary listener that copies the ids into the instance once both exist. A second
 * listener, made lazily by ListenerFactory, stays registered and reports a scene on each
 * registration change.
 */
package com.quatetix.aurora_mssdk

import android.text.TextUtils
import com.bytedance.mobsec.metasec.ml.MSConfig
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.deviceregister.DeviceRegisterManager

/**
 * Holds the temporary listener; non-null means one is already registered, and it is reset to null
 * once did and iid are both present.
 */
private var listener: DeviceRegisterManager.OnDeviceConfigUpdateListener? = null

/**
 * Built on the first getListener call; NONE means there is no locking, so the first access should
 * happen on a single thread.
 */
private val listenerLazy: Lazy<DeviceRegisterManager.OnDeviceConfigUpdateListener> = lazy(LazyThreadSafetyMode.NONE, ListenerFactory)



fun setListener(deviceIdListener: DeviceRegisterManager.OnDeviceConfigUpdateListener?) {
    listener = deviceIdListener
}

fun isDeviceRegistered(aid: String): Boolean {
    return syncDeviceIds(aid)
}

private fun getListener(): DeviceRegisterManager.OnDeviceConfigUpdateListener {
    return listenerLazy.value
}


fun initSdk(license: String, shouldDoGD: Boolean) {
    val commonContext = ServiceManager.getService(AppCommonContext::class.java)
    val aidStr = commonContext!!.aid.toString()
    // With shouldDoGD true the timeout argument is 290; otherwise it is 99999.
    val timeOut = if (shouldDoGD) 290 else 99999

    val config = MSConfig.Builder(aidStr, license, timeOut)
    config.setClientType(0)
    config.a("kS1", "1")
    config.setChannel(commonContext!!.channel)
    config.setSecssionID(com.ss.android.token.e_2.a())

    val did = DeviceRegisterManager.getDeviceId()
    if (!did.isNullOrBlank()) {
        config.setDeviceID(did)
    } else {
        // Reaching registerDeviceListener again for a blank iid adds nothing new, because its null
        // check keeps the count at one temporary listener.
        registerDeviceListener()
    }

    val iid = DeviceRegisterManager.getInstallId()
    if (!iid.isNullOrBlank()) {
        config.setInstallID(iid)
    } else {
        registerDeviceListener()
    }

    // Added on every initSdk call, separately from the temporary listener.
    DeviceRegisterManager.addOnDeviceConfigUpdateListener(getListener())

    MSManagerUtils.init(commonContext!!.context, config.build())
}


fun reportScene(scene: String) {
    if (TextUtils.isEmpty(scene)) return
    val commonContext = ServiceManager.getService(AppCommonContext::class.java)
    val aidStr = commonContext!!.aid.toString()
    // If MSManagerUtils returns no instance for this aid, the scene is not reported.
    val metaSecInstance = MSManagerUtils.get(aidStr)
    metaSecInstance?.report(scene)
}

private fun registerDeviceListener() {
    if (listener == null) {
        listener = object : DeviceRegisterManager.OnDeviceConfigUpdateListener {
            private val commonContext: AppCommonContext = ServiceManager.getService(AppCommonContext::class.java)

            override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
                // Each callback rechecks through isDeviceRegistered, which also copies the ids
                // into the instance; once both exist, the listener removes itself and clears
                // listener.
                if (isDeviceRegistered(commonContext.aid.toString())) {
                    DeviceRegisterManager.removeOnDeviceConfigUpdateListener(this)
                    setListener(null)
                }
            }

            override fun onRemoteConfigUpdate(newDevice: Boolean, newInstall: Boolean) {
                if (isDeviceRegistered(commonContext.aid.toString())) {
                    DeviceRegisterManager.removeOnDeviceConfigUpdateListener(this)
                    setListener(null)
                }
            }

            override fun onDidLoadLocally(registered: Boolean) {
                if (isDeviceRegistered(commonContext.aid.toString())) {
                    DeviceRegisterManager.removeOnDeviceConfigUpdateListener(this)
                    setListener(null)
                }
            }
        }
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(listener!!)
    }
}


/**
 * Pushes each non-blank id into the instance for aidStr and returns true only when both are
 * non-blank. For example, with did set and iid blank, did is copied, false is returned, and the
 * temporary listener stays registered.
 */
private fun syncDeviceIds(aidStr: String): Boolean {
    val did = DeviceRegisterManager.getDeviceId()
    if (!did.isNullOrBlank()) {
        val metaSecInstance = MSManagerUtils.get(aidStr)
        metaSecInstance?.setDeviceID(DeviceRegisterManager.getDeviceId())
    }

    val iid = DeviceRegisterManager.getInstallId()
    if (!iid.isNullOrBlank()) {
        val metaSecInstance = MSManagerUtils.get(aidStr)
        metaSecInstance?.setInstallID(DeviceRegisterManager.getInstallId())
    }

    return !did.isNullOrBlank() && !iid.isNullOrBlank()
}
