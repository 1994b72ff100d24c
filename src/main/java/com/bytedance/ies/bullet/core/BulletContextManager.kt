package com.bytedance.ies.bullet.core

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.base.utils.logger.SessionRegistry
import com.bytedance.ies.bullet.forest.ForestPreloadHandler
import com.bytedance.ies.bullet.service.schema.SchemaDataHolder
import com.bytedance.ies.bullet.service.sdk.DecodeArea
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The sessions of the app's containers by session id: each is made for a bid and a schema (its
 * URI, then its launch bundle; a page the schema asks Forest to preload is fetched ahead), found by id
 * while it lives, and released when its container goes.
 */
class BulletContextManager private constructor() {
    private val contexts = ConcurrentHashMap<String, BulletSessionContext>()

    /** Every session made, by bid, in order, for the logs. */
    val sessionRegistry = SessionRegistry()

    fun createContext(bid: String, uri: Uri, bundle: Bundle?): BulletSessionContext {
        val context = BulletSessionContext(UUID.randomUUID().toString())
        context.bid = bid
        context.uri = uri
        val schema = DecodeArea.instance.create(bid, uri, bundle)
        context.bulletSchema = schema
        context.schemaData = SchemaDataHolder(schema)
        contexts[context.sessionId] = context
        synchronized(sessionRegistry) {
            sessionRegistry.addSession(bid, context.sessionId)
        }
        ForestPreloadHandler.preloadForSchema(uri, context)
        return context
    }

    fun getContext(sessionId: String?): BulletSessionContext? = sessionId?.let { contexts[it] }

    fun removeContext(sessionId: String?) {
        sessionId?.let { contexts.remove(it) }?.release()
    }

    companion object {
        private val INSTANCE = BulletContextManager()

        @JvmStatic
        fun getInstance(): BulletContextManager = INSTANCE
    }
}
