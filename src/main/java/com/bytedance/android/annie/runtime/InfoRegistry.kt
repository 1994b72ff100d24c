package com.bytedance.android.annie.runtime

import com.bytedance.android.annie.config.AppInfo
import com.bytedance.android.annie.config.DeviceInfo
import com.bytedance.android.annie.config.EnvInfo
import com.bytedance.android.annie.config.FlavorConfig
import com.bytedance.android.annie.config.ResourceConfig
import com.bytedance.android.annie.config.SecUidConfig

/**
 * Fields start null and only this class can set them, but appInfo and envInfo, which the host sets
 * before it hands the registry to Annie.init.
 */
class InfoRegistry {
    companion object

    var appInfo: AppInfo? = null
    var envInfo: EnvInfo? = null
    var runtimeSettings: FlavorConfig? = null
        private set
    var deviceInfo: DeviceInfo? = null
        private set
    var resourceConfig: ResourceConfig? = null
        private set
    var secUidConfig: SecUidConfig = SecUidConfig()
        private set
}
