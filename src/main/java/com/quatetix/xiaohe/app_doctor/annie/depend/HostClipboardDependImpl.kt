/*
 * Lets the bridge runtime read and write the system clipboard through one ClipboardManager,
 * fetched lazily from the app context held by AuroraAppContext. getClipData, b and setClipData all
 * share that instance, so the service is looked up only on first use, and the Context arguments
 * passed in are never used for the lookup.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.quatetix.business_base.applog.AuroraAppContext

class HostClipboardDependImpl : com.bytedance.sdk.xbridge.cn.runtime.depend.IHostClipboardDepend {

    /**
     * Resolved on first access and then cached; the cast throws if the lookup returns null or
     * another type.
     */
    private val clipboardManagerLazy by lazy {
        AuroraAppContext.instance().context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardManager get() = clipboardManagerLazy

    override fun getClipData(
        context: Context,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        bridgeName: String
    ): ClipData? {
        // Null when the clipboard holds nothing; context, bridgeContext and bridgeName are not
        // read.
        return clipboardManager.primaryClip
    }

    fun a(
        sensorManager: SensorManager,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        bridgeName: String,
        interval: Int
    ): Sensor? {
        // Null if the device has no gravity sensor; only sensorManager is read.
        return sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
    }

    fun a(
        context: Context,
        callback: com.bytedance.sdk.xbridge.cn.runtime.model.ResultCallback
    ) {
        // callback.onResult always receives the same fixed message, whatever the context.
        callback.onResult("no implementation")
    }

    fun b(
        context: Context,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        bridgeName: String
    ): Boolean {
        // True only while a primary clip is present.
        return clipboardManager.hasPrimaryClip()
    }

    override fun setClipData(
        context: Context,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        bridgeName: String,
        data: ClipData
    ) {
        // Replaces the whole primary clip with data.
        clipboardManager.setPrimaryClip(data)
    }

}
