/*
 * Fixed set of launch modes, each carrying the lowercase text that LaunchModeParam matches exactly
 * when reading and writes back in asString.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LaunchMode(val value: String) {
    MODE_UNSPECIFIED("mode_unspecified"), REMOVE_SAME_PAGE("remove_same_page"), CLEAR_TOP("clear_top"), CLEAR_TOP_FLAG(
        "clear_top_flag"
    );

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
