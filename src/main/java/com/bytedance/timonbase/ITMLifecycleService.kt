package com.bytedance.timonbase

import android.app.Application
import com.bytedance.timonbase.utils.EnumUtils

/**
 * A timon module that the kit starts once timon is initialised: in priority order, when enable()
 * allows it.
 */
interface ITMLifecycleService {

    fun priority(): EnumUtils.Priority

    fun configKey(): String

    fun init(
        processType: Int,
        channelId: String,
        deviceIdGetter: () -> String?,
        context: Application,
        versionInfo: VersionInfo?
    )

    fun enable(): Boolean = true

    fun onConfigUpdate()

    fun release()
}
