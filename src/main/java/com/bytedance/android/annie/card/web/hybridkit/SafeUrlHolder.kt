/*
 * A single mutable safeUrl property satisfies both SafeUrlHandler and x through one shared value.
 */
package com.bytedance.android.annie.card.web.hybridkit

import com.bytedance.android.annie.card.web.base.SafeUrlHandler
import com.bytedance.ies.web.jsbridge2.x

class SafeUrlHolder : SafeUrlHandler, x {
    override var safeUrl: String = ""
}
