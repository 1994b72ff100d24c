/*
 * Declares host hooks for fetching a device sensor by string type and sampling rate, dispatching
 * an event to a ResultCallback, and checking, reading or writing tagged clipboard data.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.ClipData
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.model.ResultCallback

interface ClipboardSensorDepend {
    fun getSensor(manager: SensorManager, context: BridgeCallContext, sensorType: String, samplingRate: Int): Sensor
    fun dispatchEvent(context: Context, callback: ResultCallback)
    fun hasClipData(context: Context, callContext: BridgeCallContext, tag: String): Boolean
    /**
     * The returned ClipData is non-null, and hasClipData is the separate presence check.
     */
    fun readClipData(context: Context, callContext: BridgeCallContext, tag: String): ClipData
    fun writeClipData(context: Context, callContext: BridgeCallContext, tag: String, clipData: ClipData)
}
