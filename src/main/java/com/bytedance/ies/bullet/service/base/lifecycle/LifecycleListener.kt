/*
 * Hook called on load with the session context and a LifecycleListeners object.
 */
package com.bytedance.ies.bullet.service.base.lifecycle

import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.service.base.api.ApiModule

interface LifecycleListener : ApiModule {
    fun onLoad(
            sessionContext: BulletSessionContext,
            listeners: LifecycleListeners
    )
}
