/*
 * BulletKit service that loads a URI for a given bid and reports to a life-cycle listener.
 */
package com.bytedance.ies.bullet

import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.BulletKit

interface IBulletKitViewService : BulletKit {
    fun loadUri(uri: String, lifeCycle: IBulletLifeCycle, bid: String)
}
