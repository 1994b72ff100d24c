/*
 * Function object that converts 44 dp to pixels through ScreenUtils again on each call.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.util.ScreenUtils

internal object  DefaultHeightDp : () -> Int {

    override fun invoke(): Int {
        return ScreenUtils.dpToPx(44f)
    }

}
