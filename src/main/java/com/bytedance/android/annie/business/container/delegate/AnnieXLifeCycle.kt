/*
 * Wraps a container lifecycle listener so that each event goes to three places in order: the base
 * class, then the wrapped containerLifeCycle, then this class's own work. That work is notifying
 * the manager callback taken from the URI parameters, logging, and reporting failures to the
 * monitor. Its only state of its own is the load-failure flag, which onLoadStart clears and
 * onLoadFail sets, so it reflects the latest load attempt.
 */
package com.bytedance.android.annie.business.container.delegate

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.business.log.annieXInfo
import com.bytedance.android.annie.param.AnnieUriParam
import com.bytedance.android.anniex.container.base.AnnieCardContainer
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.android.anniex.core.lifecycle.ContainerLifeCycle
import com.bytedance.ies.bullet.base.utils.logger.BulletLogger
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.monitor.MonitorReporter

class AnnieXLifeCycle(private val param : AnnieUriParam?,
                      private val containerLifeCycle: ContainerLifeCycle) : ContainerLifeCycle() {

    private var loadFailed = false
    /**
     * Read once at construction, so a managerCallback assigned to param later is not seen. When
     * param or its callback is null, every kitCallback call below is skipped.
     */
    private var kitCallback = param?.managerCallback

    override fun onKitViewCreate(schema: String, container: AnnieContainer) {
        super.onKitViewCreate(schema, container)
        containerLifeCycle.onKitViewCreate(schema, container)

        kitCallback?.onRefresh()

        BulletLogger.annieXInfo(TAG, "===onKitViewCreate: $schema", param)
    }

    override fun onKitViewReady(schema: String, container: AnnieContainer) {
        super.onKitViewReady(schema, container)
        containerLifeCycle.onKitViewReady(schema, container)
        // The component-created notice is sent only when the container already has a kit view. The
        // location extra is passed in its string form, or as null when it is absent.
        container.getKitView()?.let {
            kitCallback?.onComponentCreated(
                it,
                resolveHybridType(container),
                container.getExtraParams()["location"]?.toString())
        }
    }

    override fun onKitViewDestroy(schema: String, container: AnnieContainer) {
        super.onKitViewDestroy(schema, container)
        containerLifeCycle.onKitViewDestroy(schema, container)

        BulletLogger.annieXInfo(TAG, "===onKitViewDestroy: $schema", param)
    }

    override fun onLoadStart(schema: String, container: AnnieContainer) {
        super.onLoadStart(schema, container)
        containerLifeCycle.onLoadStart(schema, container)

        kitCallback?.onStop()
        // Cleared at each load start so that an earlier failure does not carry into this attempt.
        loadFailed = false

        BulletLogger.annieXInfo(TAG, "===onLoadStart: $schema", param)
    }

    override fun onLoadSuccess(schema: String, container: AnnieContainer) {
        super.onLoadSuccess(schema, container)
        containerLifeCycle.onLoadSuccess(schema, container)
        // The container is told of success before logging, and before the callback's
        // onViewDetached receives the kit view, which may be null.
        container.notifyLoadSuccess()

        BulletLogger.annieXInfo(TAG, "===onLoadSuccess: $schema", param)

        kitCallback?.onViewDetached(container.getKitView())
    }

    override fun onLoadFail(schema: String, container: AnnieContainer, throwable: Throwable) {
        super.onLoadFail(schema, container, throwable)
        containerLifeCycle.onLoadFail(schema, container, throwable)

        loadFailed = true
        BulletLogger.annieXInfo(TAG, "===onLoadFail: throwable is ${throwable.message} $schema", param)

        // The schema and the throwable's message, which may be null, are forwarded. The failure is
        // then reported to the monitor against the container's kit view and monitor id.
        kitCallback?.onUrlChanged(container.getKitView(), schema, throwable.message)

        (MonitorReporter.reportError(container.getKitView(),
            container.getMonitorId(),
            100,
            "AnnieXLiveCard onLoadFailed:" + throwable.message,
            "88888",
            ""))
    }

    override fun onFallback(schema: String, container: AnnieContainer, throwable: Throwable) {
        super.onFallback(schema, container, throwable)
        containerLifeCycle.onFallback(schema, container, throwable)

        // Card containers are left out. Only other container kinds report the fallback to the
        // callback, as an intercepted error with code 500, using a fixed text when the throwable
        // has no message.
        if (container !is AnnieCardContainer) {
            kitCallback?.onInterceptError(500, throwable.message ?: "unknow message")
        }

        (MonitorReporter.reportError(null,
            container.getMonitorId(),
            100,
            "AnnieXLiveFragment onFallback: ${throwable.message}",
            "88888",
            ""))
    }

    override fun onRelease(schema: String) {
        super.onRelease(schema)
        containerLifeCycle.onRelease(schema)

        // Logging happens before the callback's onRelease, so the release is recorded even if the
        // callback throws.
        BulletLogger.annieXInfo(TAG, "===onRelease: $schema", param)

        kitCallback?.onRelease()
    }

    override fun onRuntimeReady(schema: String, container: AnnieContainer) {
        super.onRuntimeReady(schema, container)
        containerLifeCycle.onRuntimeReady(schema, container)

        BulletLogger.annieXInfo(TAG, "===onRuntimeReady: $schema", param)
    }

    private fun resolveHybridType(container: AnnieContainer): IHybridComponent.HybridType {
        // Only the LYNX kit type maps to LYNX; every other kit type is treated as H5.
        return if (container.getKitType() == KitType.LYNX) IHybridComponent.HybridType.LYNX else IHybridComponent.HybridType.H5
    }

    companion object {
        private const val TAG = "AnnieXLifeCycle"
    }
}
