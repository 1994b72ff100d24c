/*
 * Gathers mutable loader settings in one open class with no logic of its own: caching flags, view
 * providers, fallback, property maps, template data and a resource entry.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.kit.Fallback
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.service.base.ViewProvider
import com.bytedance.ies.bullet.service.monitor.task.LoaderTasksPerfMetric
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider
import com.zenlafen.tasm.TemplateData

open class BulletLoaderConfig {
    var originParamsModel: Any? = null
    var async: Boolean = false
    var cacheEnabled: Boolean = false
    /**
     * Nullable unlike the other flags, so null is a third state besides true and false.
     */
    var forceRefresh: Boolean? = false
    var cacheType: CacheType? = null
    var serviceConfig: ViewProvider? = null
    /**
     * Private with no accessor, so the "card" default can't be changed outside the class.
     */
    private var type: String = "card"
    var fallback: Fallback? = null
    var extras: Map<String, Any>? = null
    var globalProps: Map<String, Any>? = null
    var templateData: TemplateData? = null
    var viewProvider: IBulletViewProvider.Provider? = null
    var offline: Boolean = false
    /**
     * The private setter lets callers use this per-config metric instance but not replace it.
     */
    var perfMetric = LoaderTasksPerfMetric()
        private set
    var monitorEnabled: Boolean = false
    var preload: Boolean = false
    var resource: ResourceEntry? = null
    /**
     * Starts as "init"; the custom setter only stores the value.
     */
    var stage = "init"
        set(value) {
            field = value
        }
    var hidden: Boolean = false
    var url: String? = null
}
