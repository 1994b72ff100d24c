/*
 * Function object that returns the current FIX_ANNIE_INPUT_ADAPTER_HEIGHT setting value on each
 * call.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

internal object  InputAdapterHeightCheck : () -> Boolean {

    override fun invoke(): Boolean {
        return AnnieConfigSettingKeys.FIX_ANNIE_INPUT_ADAPTER_HEIGHT.value
    }
}
