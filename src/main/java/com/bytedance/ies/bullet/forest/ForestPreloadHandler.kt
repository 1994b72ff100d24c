/*
 * Decides whether and how to preload resources for a parsed schema URI through ForestPreloader.
 * The overrides only forward to the ForestInfoProvider defaults, and preloadForSchema reads them
 * in order: loader check, preload mode, then kit type and download engine to build one
 * asynchronous preload call.
 */
package com.bytedance.ies.bullet.forest

import android.net.Uri
import com.bytedance.forest.model.PreloadType
import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.service.base.api.ApiHandler
import com.bytedance.ies.bullet.service.base.utils.KitType

object ForestPreloadHandler : ForestInfoProvider {

    override fun isForestLoader(session: BulletSessionContext?): Boolean {
        return super.isForestLoader(session)
    }

    override fun isForestLoader(apiHandler: ApiHandler?): Boolean {
        return super.isForestLoader(apiHandler)
    }

    override fun getDownloadEngine(session: BulletSessionContext?): String {
        return super.getDownloadEngine(session)
    }

    override fun getBundleName(session: BulletSessionContext?): String? {
        return super.getBundleName(session)
    }

    override fun isPreloadEnabled(session: BulletSessionContext?): Boolean {
        return super.isPreloadEnabled(session)
    }

    override fun getPreloadMode(session: BulletSessionContext?): String? {
        return super.getPreloadMode(session)
    }


    /**
     * Returns without preloading when the session does not use the Forest loader or the mode is
     * "disable"; a null mode still preloads, with preloadAll false.
     */
    fun preloadForSchema(uri: Uri, session: BulletSessionContext?) {
        if (!isForestLoader(session)) return
        val preloadMode = getPreloadMode(session)
        if (preloadMode == "disable") {
            return
        }
        ForestPreloader.preload(
                url = uri.toString(),
                preloadAll = preloadMode == "all",
                sessionId = session?.sessionId,
                type = if (session?.utils?.kitType == KitType.LYNX) PreloadType.LYNX else PreloadType.WEB,
                useTtnet = getDownloadEngine(session) == "ttnet",
                scene = "schema_parsing",
                async = true)
    }
}
