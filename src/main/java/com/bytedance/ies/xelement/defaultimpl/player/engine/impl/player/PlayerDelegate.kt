/*
 * Fans every player control and state call out to all registered PlayerListener objects through a
 * ListenerDispatcher, so one object can act as both the player's listener and its control. The
 * dispatcher is created lazily on first use, whether that use is adding a listener or dispatching
 * a call. Every method, clear included, reaches the same instance through the private dispatcher
 * property.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayerBase
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.ErrorCode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.LoadingState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerControl
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerModel
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.SeekState
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.reflect.ListenerDispatcher

class PlayerDelegate : PlayerBase, PlayerListener, PlayerControl {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still share one
     * ListenerDispatcher.
     */
    private val dispatcherLazy = lazy { ListenerDispatcher<PlayerListener>() }

    override fun addListener(listener: PlayerListener) {
        dispatcher.addListener(listener = listener)
    }

    override fun removeListener(listener: PlayerListener) {
        dispatcher.removeListener(listener = listener)
    }

    override fun clear() {
        dispatcher.clear()
    }

    /**
     * Each override forwards its arguments unchanged, and ListenerDispatcher.dispatch decides
     * which listeners get the call and in what order.
     */
    override fun setPlayable(playable: PlayerModel?) {
        dispatcher.dispatch {
            it.setPlayable(playable = playable)
        }
    }

    override fun play() {
        dispatcher.dispatch {
            it.play()
        }
    }

    override fun pause() {
        dispatcher.dispatch {
            it.pause()
        }
    }

    override fun setLoadingState(loadingState: LoadingState) {
        dispatcher.dispatch {
            it.setLoadingState(loadingState = loadingState)
        }
    }

    override fun setSeekState(seekState: SeekState) {
        dispatcher.dispatch {
            it.setSeekState(seekState = seekState)
        }
    }

    override fun setPlaybackState(currentState: PlaybackState) {
        dispatcher.dispatch {
            it.setPlaybackState(currentState = currentState)
        }
    }

    override fun setProgress(time: Long) {
        dispatcher.dispatch {
            it.setProgress(time = time)
        }
    }

    override fun seekTo(time: Long) {
        dispatcher.dispatch {
            it.seekTo(time = time)
        }
    }

    override fun stop() {
        dispatcher.dispatch {
            it.stop()
        }
    }

    override fun reportError(errorCode: ErrorCode) {
        dispatcher.dispatch {
            it.reportError(errorCode = errorCode)
        }
    }


    /**
     * The getter reads dispatcherLazy on every access, so the first call to any method creates the
     * dispatcher, even a clear on a delegate that was never used.
     */
    private val dispatcher: ListenerDispatcher<PlayerListener>
        get() {
            return dispatcherLazy.value
        }
}
