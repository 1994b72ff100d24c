/*
 * Holds one process-wide configuration named "HybridKit", wired to a provider that returns the
 * methods set (empty here) and two type objects, and registers it when init runs. init uses only
 * the Context's applicationContext.
 */
package com.bytedance.lynx.hybrid.webkit.pia

import android.content.Context
import com.bytedance.pia.core.api.bridge.PiaMethod

internal object PiaBridgeRegistry {
    private val methods = HashSet<PiaMethod<*, *>>()
    private val methodsProvider = com.bytedance.pia.core.api.c.b_2<Set<PiaMethod<*, *>>> { methods }

    private val objectType = object : com.bytedance.pia.core.api.c.b_2<Any> {}
    private val mapType = object : com.bytedance.pia.core.api.c.b_2<Map<String, Any>> {}

    private val pia = com.bytedance.pia.core.api.c_2().apply {
        a("HybridKit")
        c(methodsProvider)
        b(objectType)
        d(mapType)
    }

    fun init(application: Context) {
        try {
            com.bytedance.pia.core.api.c_2.a_2.a(application.applicationContext)
            // The registration is skipped when a() yields null.
            com.bytedance.pia.core.api.b.a_2.a()?.a(pia)
        } catch (t: Throwable) {
            // Initialization failures are ignored.
        }
    }
}
