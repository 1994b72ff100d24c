/*
 * Lists four path match types, each carrying an Int from 0 to 3 that equals its declaration order.
 */
package com.bytedance.timon.network.api.model

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PathMatchType(val matchType: Int) {
    PathMatchTypeAllEqual(0),
    PathMatchTypePathReg(1),
    PathMatchTypeHostReg(2),
    PathMatchTypeHostPathReg(3),;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
