/*
 * Converts the held Range list into protocol IndexSkipRange objects, copying each start and end in
 * order; when PatchProxy reports a supported result, that result is returned instead.
 */
package com.bytedance.im.core.model.skip

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.im.core.model.Range
import com.bytedance.im.core.proto.IndexSkipRange

/**
 * ranges starts null and is set by the caller that builds the list.
 */
class SkipRangeList {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var ranges: List<Range>? = null

    /**
     * Returns null when ranges was never set and an empty list when it is empty; for example, a
     * range with start 3 and end 7 becomes IndexSkipRange(3, 7).
     */
    fun toIndexSkipRanges(): List<IndexSkipRange>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40238)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<IndexSkipRange>?
        }
        return ranges?.map {
            IndexSkipRange(it.start, it.end)
        }
    }
}
