/*
 * Combines a list of player interceptors into one: the playable model passes through every
 * interceptor in turn, and each play, pause, seek, stop or reset request asks the interceptors one
 * by one until one claims it. Interceptors are kept in a copy-on-write list, so each loop walks a
 * snapshot and an add or remove during a dispatch only affects later calls. An exception from any
 * interceptor is logged and skipped, and the result stays as it was before that interceptor.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player

import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayerBase
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.InterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerInterceptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerModel
import java.util.concurrent.CopyOnWriteArrayList

class InterceptorDispatcher : PlayerBase, PlayerInterceptor, InterceptorRegistry {

    /**
     * The list order is the order of registration, and it is also the order of dispatch;
     * copy-on-write means the forEach loops below never fail on concurrent changes.
     */
    private val interceptors = CopyOnWriteArrayList<PlayerInterceptor>()

    override fun addInterceptor(interceptor: PlayerInterceptor) {
        // Duplicates are found by equals, so registering the same interceptor twice leaves one
        // entry that runs once per dispatch.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    override fun removeInterceptor(interceptor: PlayerInterceptor) {
        interceptors.remove(interceptor)
    }

    override fun clear() {
        interceptors.clear()
    }

    /**
     * Each interceptor receives the previous one's output rather than the original argument: with
     * A then B, B sees what A returned, and that may be null.
     */
    override fun interceptPlayable(playable: PlayerModel?): PlayerModel? {
        var playerModel = playable
        interceptors.forEach { interceptor ->
            try {
                playerModel = interceptor.interceptPlayable(playable = playerModel)
            } catch (e: Exception) {
                // After a throw, playerModel keeps its earlier value and the next interceptor
                // still runs.
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return playerModel
    }

    override fun interceptPlay(playDataSource: PlayDataSource?): Boolean {
        // The value starts from the inherited default, and once it is true, later interceptors are
        // still iterated but not called: with A, B and C, if B returns true then C is never asked
        // and true is returned.
        var intercept = super.interceptPlay(playDataSource)
        interceptors.forEach { interceptor ->
            try {
                if (!intercept) {
                    intercept = interceptor.interceptPlay(playDataSource = playDataSource)
                }
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return intercept
    }

    override fun interceptPause(playDataSource: PlayDataSource?): Boolean {
        // This uses the same first-true-wins rule, and an interceptor that throws leaves intercept
        // false, so the next one is asked.
        var intercept = super.interceptPause(playDataSource)
        interceptors.forEach { interceptor ->
            try {
                if (!intercept) {
                    intercept = interceptor.interceptPause(playDataSource = playDataSource)
                }
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return intercept
    }

    override fun interceptSeek(playDataSource: PlayDataSource?): Boolean {
        var intercept = super.interceptSeek(playDataSource)
        interceptors.forEach { interceptor ->
            try {
                if (!intercept) {
                    intercept = interceptor.interceptSeek(playDataSource = playDataSource)
                }
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return intercept
    }

    override fun interceptStop(playDataSource: PlayDataSource?): Boolean {
        var intercept = super.interceptStop(playDataSource)
        interceptors.forEach { interceptor ->
            try {
                if (!intercept) {
                    intercept = interceptor.interceptStop(playDataSource = playDataSource)
                }
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return intercept
    }

    override fun interceptReset(): Boolean {
        // Reset takes no data source but follows the same ordered, first-true-wins check.
        var intercept = super.interceptReset()
        interceptors.forEach { interceptor ->
            try {
                if (!intercept) {
                    intercept = interceptor.interceptReset()
                }
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return intercept
    }

    companion object
}
