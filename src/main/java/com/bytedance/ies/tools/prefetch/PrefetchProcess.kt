package com.bytedance.ies.tools.prefetch

import com.bytedance.ies.bullet.prefetchv2.PrefetchSessionState

/**
 * A request being prefetched; [state] holds its answer once it came.
 */
class PrefetchProcess(val request: PrefetchRequest) {
    @Volatile
    var state: PrefetchSessionState? = null
}
