/*
 * Exposes the device's brand, model, SDK level and release string as static Java fields.
 */
package com.bytedance.bdturing.runtime

import android.os.Build

internal object DeviceInfo {
    @JvmField
    val brand = Build.BRAND
    @JvmField
    val model = Build.MODEL
    @JvmField
    val sdkInt = Build.VERSION.SDK_INT
    @JvmField
    val release = Build.VERSION.RELEASE
}
