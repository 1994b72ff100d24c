/*
 * Function object that returns the current TRY_FIX_PENDING_LOAD setting value each time it is
 * invoked.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

internal object  PendingLoadCheck : () -> Boolean {

    override fun invoke(): Boolean {
        return AnnieConfigSettingKeys.TRY_FIX_PENDING_LOAD.value
    }
}
