/*
 * Holds the two flags that FlavorFactory reads when choosing views, and compares models by those
 * values.
 */
package com.bytedance.android.annie.container.fragment.flavor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FlavorModel(
    val isLynx: Boolean = false,
    val isDouyin: Boolean = true
) {
    override fun equals(other: Any?) = this === other || (other is FlavorModel && isLynx == other.isLynx && isDouyin == other.isDouyin)

    /**
     * Gives 0, 1, 31 and 32 for the four flag combinations, so each distinct model hashes
     * differently; for example isLynx=true and isDouyin=true yield 31 + 1 = 32.
     */
    override fun hashCode() = 31 * (if (isLynx) 1 else 0) + (if (isDouyin) 1 else 0)

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7259)
        if (result.isSupported) {
            return result.result as String
        }
        return "FlavorModel(isLynx=${isLynx}, isDouyin=${isDouyin})"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
