/*
 * Holds what is needed to open one web page: the URI, optional configuration hooks, feature flags,
 * webx initializers and a map of props for the page. Construction builds the props at once,
 * because init reads them, and then overlays the environment's base info. mergeParams can later
 * overlay caller values on top of both. Equality and hashing rest on the URI alone.
 */
package com.bytedance.lynx.hybrid.webkit

import android.net.Uri
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.utils.DeviceUtils
import com.bytedance.lynx.hybrid.webkit.config.WebViewFactory
import com.bytedance.lynx.hybrid.webkit.extension.ContextWebxExtension
import com.bytedance.lynx.hybrid.webkit.extension.GlobalWebxExtension
import com.bytedance.webx.a_2
import kotlin.LazyThreadSafetyMode

class WebKitInitParams(private var loadUri: Uri?) : HybridKit {

    override fun setLoadUri(loadUri: Uri?) {
        this.loadUri = loadUri
    }

    override fun getLoadUri(): Uri? {
        return loadUri
    }

    private var kitType: HybridKitType = HybridKitType.WEB

    private var contextExtension: ContextWebxExtension? = null
    private var globalExtension: GlobalWebxExtension? = null

    /**
     * Always WEB, because kitType is private and this class never reassigns it.
     */
    override fun getKitType(): HybridKitType = kitType

    fun getContextExtension(): ContextWebxExtension? {
        return contextExtension
    }

    fun getGlobalExtension(): GlobalWebxExtension? {
        return globalExtension
    }

    val extensions = CaptureHandler()

    var configurator: WebViewConfigurator? = null

    var webSettingsProvider: WebViewFactory? = null

    var loaderInfo: Hooks? = null

    var schemaParam: HybridSchemaParam? = null

    var loaderConfig: ScanViewHelper? = null
        private set

    var offlineEnabled: Boolean? = null

    var prefetchEnabled: Boolean? = null

    var preloadEnabled: Boolean? = null

    var priority: Int? = null

    var ready: Boolean = false
        private set

    /**
     * A null map is ignored. Later keys replace existing ones, so merging language=fr overwrites
     * the device language.
     */
    override fun mergeParams(params: Map<String, Any>?) {
        if (params != null) {
            globalProps.putAll(params)
        }
    }

    override fun getHybridSchemaParam(): HybridSchemaParam? {
        return schemaParam
    }

    /**
     * Returns false when no schema param is set.
     */
    override fun getUseForest(): Boolean {
        return schemaParam?.useForest ?: false
    }

    /**
     * Stays null until the first addWebxInitializer call. Entries keep insertion order, and
     * duplicates are kept.
     */
    var webxInitializers: MutableList<Pair<Class<out a_2<*>>, ((a_2<*>) -> Unit)>>? = null
        private set

    fun addWebxInitializer(clazz: Class<out a_2<*>>, accept: ((a_2<*>) -> Unit)) {
        if (webxInitializers == null) {
            webxInitializers = mutableListOf()
        }
        webxInitializers?.add(Pair(clazz, accept))
    }

    /**
     * Separate from globalProps; mergeParams never writes here.
     */
    val extraParams: MutableMap<String, String> = mutableMapOf()

    /**
     * Only loadUri is compared, so two instances with the same URI are equal even if their flags
     * or props differ. hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is WebKitInitParams && loadUri == other.loadUri
    }

    override fun hashCode(): Int {
        return loadUri?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "WebKitInitParams(loadUri=$loadUri)"
    }

    /**
     * Device information handed to the page; screen sizes are converted from pixels.
     */
    val globalProps: MutableMap<String, Any> by lazy(LazyThreadSafetyMode.NONE) {
        // Since init reads this map during construction, it is built then, while ready is still
        // false. LazyThreadSafetyMode.NONE skips locking. Low power mode is stored as 1 or 0
        // rather than a Boolean.
        mutableMapOf<String, Any>(
            "screenWidth" to DeviceUtils.pxToDp(
                DeviceUtils.getScreenWidth(HybridEnvironment.getInstance().context, ready),
                HybridEnvironment.getInstance().context
            ),
            "screenHeight" to DeviceUtils.pxToDp(
                DeviceUtils.getScreenHeight(HybridEnvironment.getInstance().context, ready),
                HybridEnvironment.getInstance().context
            ),
            "statusBarHeight" to DeviceUtils.pxToDp(
                DeviceUtils.getStatusBarHeight(HybridEnvironment.getInstance().context),
                HybridEnvironment.getInstance().context
            ),
            "deviceModel" to DeviceUtils.getDeviceModel(),
            "os" to DeviceUtils.getOs(),
            "osVersion" to DeviceUtils.getOsVersion(),
            "language" to DeviceUtils.getLanguage(),
            "isLowPowerMode" to (if (DeviceUtils.isLowPowerMode(
                    HybridEnvironment.getInstance().context
                )
            ) 1 else 0)
        )
    }

    /**
     * Runs after the device props exist, so any base info key already present in globalProps
     * replaces the device value.
     */
    init {
        // Base info of the environment is merged into the global props right away
        val config = HybridEnvironment.getInstance().baseInfoConfig
        if (config != null) {
            globalProps.putAll(config)
        }
    }
}
