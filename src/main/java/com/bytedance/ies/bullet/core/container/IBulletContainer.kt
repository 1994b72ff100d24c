package com.bytedance.ies.bullet.core.container

import com.bytedance.ies.bullet.base.context.BulletContext
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import org.json.JSONObject

/**
 * A Bullet container as its bridges see it: its session and the events sent to its page.
 */
interface IBulletContainer {
    fun getSessionId(): String?

    fun onEvent(event: BridgeEvent)

    /** The container's Bullet context (its bid); none until the container has one. */
    fun getBulletContext(): BulletContext? = null

    /**
     * The page's bridge calls (method names, each with its params) that the container makes for it
     * when [action] happens (x.batchEvents, e.g. "closed"); a container that runs none ignores them.
     */
    fun addEventObserver(action: String, methodNames: List<String>, params: List<JSONObject>) {}
}
