package com.quatetix.xiaohe.app_doctor.annie.depend

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.quatetix.business_base.applog.AuroraAppContext

class HostClipboardDependImpl : com.bytedance.sdk.xbridge.cn.runtime.depend.g {

    /**
     * Resolved once, on first use, from the application context. The Context arguments passed to
     * the methods below are never used to reach the clipboard.
     */
    private val clipboardManagerLazy by lazy {
        AuroraAppContext.instance().context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardManager get() = clipboardManagerLazy

    override fun a(
        context: Context,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.d_2,
        bridgeName: String
    ): ClipData? {
        return clipboardManager.primaryClip
    }

    override fun a(
        sensorManager: SensorManager,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.d_2,
        bridgeName: String,
        interval: Int
    ): Sensor? {
        // interval is not applied here. getDefaultSensor returns null when the device has no
        // gravity sensor.
        return sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
    }

    override fun a(
        context: Context,
        callback: com.bytedance.sdk.xbridge.cn.runtime.model.g
    ) {
        // callback.a always receives the same fixed message, whatever the context.
        callback.a("no implementation")
    }

    override fun b(
        context: Context,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.d_2,
        bridgeName: String
    ): Boolean {
        return clipboardManager.hasPrimaryClip()
    }

    override fun a(
        context: Context,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.d_2,
        bridgeName: String,
        data: ClipData
    ) {
        // The given data replaces whatever primary clip is currently held.
        clipboardManager.setPrimaryClip(data)
    }

}
