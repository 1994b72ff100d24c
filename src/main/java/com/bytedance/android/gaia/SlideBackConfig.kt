/*
 * Process-wide slide-back settings held in one object: a factory that builds a SlideHost for an
 * AppCompatActivity, plus optional hooks for rewriting intents, creating lifecycle observers and
 * handling permission results for activities and fragments. Code outside the object reads the
 * hooks only through the getters and can read, but not assign, enabled and config.
 */
package com.bytedance.android.gaia

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.bytedance.android.gaia.activity.slideback.SlideHost
import com.bytedance.android.gaia.config.GaiaConfig

object SlideBackConfig {

    /**
     * Because this is lateinit, reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var slideBackCreator: (AppCompatActivity) -> SlideHost<out ViewGroup>
    /**
     * Each hook below is nullable, and null means that hook is not installed, so callers of the
     * getters must handle null.
     */
    private var intentCreator: ((Activity, Intent) -> Intent)? = null
    private var createObserverFactory: (() -> LifecycleObserver)? = null
    private var destroyObserverFactory: (() -> LifecycleObserver)? = null
    private var permissionResultHandler: ((Activity, Int, Array<out String>, IntArray) -> Unit)? = null
    private var fragmentPermissionResultHandler: ((Fragment, Int, Array<String>, IntArray) -> Unit)? = null
    /**
     * The private setter means only code inside this object can change the flag or the config.
     */
    var enabled: Boolean = false
        private set
    var config: GaiaConfig? = null
        private set

    fun getIntentCreator(): ((Activity, Intent) -> Intent)? {
        return intentCreator
    }

    fun getCreateObserverFactory(): (() -> LifecycleObserver)? {
        return createObserverFactory
    }

    fun getDestroyObserverFactory(): (() -> LifecycleObserver)? {
        return destroyObserverFactory
    }

    fun getPermissionResultHandler(): ((Activity, Int, Array<out String>, IntArray) -> Unit)? {
        return permissionResultHandler
    }

    fun getFragmentPermissionResultHandler(): ((Fragment, Int, Array<String>, IntArray) -> Unit)? {
        return fragmentPermissionResultHandler
    }
}
