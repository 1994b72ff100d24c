/*
 * Reports whether JSB permission checks are off: true only once AnnieRuntime is initialized, the
 * environment is debug, and the JSB_ENABLE_PERMISSION_CHECK setting reads false.
 */
package com.bytedance.android.annie.card.web.base

import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

object LongClickPolicy {
    fun isJsbPermissionCheckDisabled(): Boolean {
        if (AnnieRuntime.isInitialized && AnnieRuntime.getGlobalConfig().envInfo?.isDebug == true) {
            return !AnnieConfigSettingKeys.JSB_ENABLE_PERMISSION_CHECK.getValue()
        }
        return false
    }
}
