package com.bytedance.ies.bullet.core.container

import com.bytedance.ies.bullet.base.context.BulletContext
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent

/**
 * A Bullet container as its bridges see it: its session and the events sent to its page.
 */
interface IBulletContainer {
    fun getSessionId(): String?

    fun onEvent(event: BridgeEvent)

    /** The container's Bullet context (its bid); none until the container has one. */
    fun getBulletContext(): BulletContext? = null
}
