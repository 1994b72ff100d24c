/*
 * Function object that returns the current TRY_FIX_REUSE_PARENT_VIEW_CHECK setting value on each
 * call.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

internal object  ReuseParentViewCheck : () -> Boolean {

    override fun invoke(): Boolean {
        return AnnieConfigSettingKeys.TRY_FIX_REUSE_PARENT_VIEW_CHECK.value
    }
}
