package com.bytedance.android.annie.scheme.vo.refactor

import android.os.Parcelable

/**
 * Base of the scheme value objects: what a schema resolves to before the VO's own options
 * (kit type, page url, fallback, offline switch, preset width, Lynx thread strategy).
 */
abstract class ScanViewHelper : Parcelable {
    var hybridType: HybridKitType = HybridKitType.UNKNOWN
    var url: String? = null
    var fallbackSchema: String? = null
    var disableOffline: Boolean = false
    var presetWidthPx: Int = 0
    var lynxThread: Int = 0

    fun offlineDisabled(): Boolean = disableOffline

    fun presetWidth(): Int = presetWidthPx

    fun resourceUrl(): String? = url

    override fun describeContents(): Int = 0
}
