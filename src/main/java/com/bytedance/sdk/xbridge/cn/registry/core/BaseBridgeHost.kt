/*
 * Partial bridge host that holds the engine view weakly and keeps a table of services keyed by
 * class. Subclasses must still supply the platform type and the event dispatcher, and sendEvent
 * goes through that dispatcher. clearServices releases every stored service before it empties the
 * table.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import android.app.Activity
import android.view.View
import com.bytedance.sdk.xbridge.cn.utils.ContextHelper
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

abstract class BaseBridgeHost(
    override val containerId: String,
    engineView: View,
    override val namespace: String
) : BridgeHost {
    /**
     * Concurrent map; registering a class a second time replaces its earlier entry.
     */
    private val services = ConcurrentHashMap<Class<*>, ServiceProvider<*>>()

    /**
     * Held weakly, so once the view is collected, getEngineView and activity return null.
     */
    private var engineViewRef: WeakReference<View> = WeakReference(engineView)

    override fun getEngineView(): View? {
        return engineViewRef.get()
    }

    override val activity: Activity? get() {
        val context = getEngineView()?.context
        return ContextHelper.ActivityUtils.getActivity(context)
    }

    fun <T> registerService(clazz: Class<T>, service: T) {
        services[clazz] = ServiceInstance(service)
    }

    override fun sendEvent(eventName: String, params: Map<String, Any>?) {
        getEventDispatcher().sendEvent(eventName, params)
    }

    override fun <T : Any?> getService(clazz: Class<T>): T? {
        // Returns null when no service is registered for the class.
        return services[clazz]?.get() as? T
    }

    fun clearServices() {
        services.forEach {
            it.value.release()
        }
        services.clear()
    }
}
