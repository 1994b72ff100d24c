package com.bytedance.android.anniex.core.lifecycle

import com.bytedance.android.anniex.container.base.AnnieContainer

/**
 * Told of each step of a container's page: its kit view made, ready and destroyed, each load's
 * start, success, failure and fallback, the page's runtime ready, and the container's release.
 */
abstract class ContainerLifeCycle {
    open fun onKitViewCreate(schema: String, container: AnnieContainer) {}

    open fun onKitViewReady(schema: String, container: AnnieContainer) {}

    open fun onKitViewDestroy(schema: String, container: AnnieContainer) {}

    open fun onLoadStart(schema: String, container: AnnieContainer) {}

    open fun onLoadSuccess(schema: String, container: AnnieContainer) {}

    open fun onLoadFail(schema: String, container: AnnieContainer, throwable: Throwable) {}

    open fun onFallback(schema: String, container: AnnieContainer, throwable: Throwable) {}

    open fun onRuntimeReady(schema: String, container: AnnieContainer) {}

    open fun onRelease(schema: String) {}
}

/**
 * A life cycle that does nothing at any step, for hosts to override the steps they need.
 */
open class BaseLifeCycle : ContainerLifeCycle()
