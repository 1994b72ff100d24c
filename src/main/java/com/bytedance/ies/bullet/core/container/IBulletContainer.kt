package com.bytedance.ies.bullet.core.container

import android.net.Uri
import com.bytedance.ies.bullet.base.context.BulletContext
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.ies.bullet.service.base.BulletKit
import org.json.JSONObject

/**
 * A Bullet container as its bridges see it: its session and the events sent to its page.
 */
interface IBulletContainer {
    fun getSessionId(): String?

    fun onEvent(event: BridgeEvent)

    /** The container's Bullet context (its bid); none until the container has one. */
    fun getBulletContext(): BulletContext? = null

    /** The kit that shows the container's page, and the page's schema; none until it loads one. */
    val kitView: BulletKit?
        get() = null

    val currentUri: Uri?
        get() = null

    /**
     * The page's bridge calls (method names, each with its params) that the container makes for it
     * when [action] happens (x.batchEvents, e.g. "closed"); a container that runs none ignores them.
     */
    fun addEventObserver(action: String, methodNames: List<String>, params: List<JSONObject>) {}
}
