/*
 * A function object that builds a new PageMetaInfo on every call; the fragment uses it inside
 * lazy.
 */
package com.bytedance.android.annie.business.container

import com.bytedance.android.annie.api.bridge.PageMetaInfo

internal object JsBridgeProvider : () -> PageMetaInfo {
    override fun invoke(): PageMetaInfo {
        return PageMetaInfo()
    }
}
