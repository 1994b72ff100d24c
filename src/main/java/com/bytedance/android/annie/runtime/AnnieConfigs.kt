/*
 * Per-card config holder, stored by string key in AnnieRuntime.cards; its four fields start null
 * and only this class may set them.
 */
package com.bytedance.android.annie.runtime

import com.bytedance.android.annie.config.DeviceConfig
import com.bytedance.android.annie.config.HostConfig
import com.bytedance.android.annie.config.JsbInfo
import com.bytedance.android.annie.config.MonitorConfig

class AnnieConfigs(

) {
    var hostConfig: HostConfig? = null
        private set
    var infoConfig: MonitorConfig? = null
        private set
    var envConfig: JsbInfo? = null
        private set
    var deviceConfig: DeviceConfig? = null
        private set
}
