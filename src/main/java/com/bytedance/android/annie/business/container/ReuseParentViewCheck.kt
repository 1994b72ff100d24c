/*
 * A function object that reads TRY_FIX_REUSE_PARENT_VIEW_CHECK on every call; the fragment wraps
 * it in lazy, so it is read at most once.
 */
package com.bytedance.android.annie.business.container

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

internal object ReuseParentViewCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return AnnieConfigSettingKeys.TRY_FIX_REUSE_PARENT_VIEW_CHECK.value
    }
}
