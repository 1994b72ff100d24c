/*
 * Supplies the network-paused setting as a no-argument Boolean function, reading its value on
 * every call rather than caching it here.
 */
package com.bytedance.android.annie.card.web.hybridkit

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

/**
 * Reads the ALLOW_WEB_USE_NETWORK_PAUSED setting.
 */
object NetworkPausedSwitch : Function0<Boolean> {
    override fun invoke(): Boolean {
        return AnnieConfigSettingKeys.ALLOW_WEB_USE_NETWORK_PAUSED.value
    }
}
