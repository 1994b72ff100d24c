/*
 * Turns a schema parameter and hybrid context into a web kit view, returning null when it can't.
 * createView checks the URL and the kit type, then reports creation start to monitoring and tags
 * the kit config with container data. Next it confirms that WebKitManager has been initialized.
 * Finally it resolves the kit config and asks DecodeArea to build the view with the environment's
 * config. Lifecycle monitor events and the end report follow creation.
 */
package com.bytedance.hybrid.webkit

import android.content.Context
import android.net.Uri
import com.bytedance.android.monitorV2.entity.ContainerError
import com.bytedance.hybrid.core.HybridEnvironment
import com.bytedance.hybrid.core.KitMonitorHelper
import com.bytedance.hybrid.core.KitViewProvider
import com.bytedance.lynx.hybrid.base.ComponentLifecycleMonitor
import com.bytedance.lynx.hybrid.base.HybridComponent
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.utils.CaptureHandler
import com.bytedance.lynx.hybrid.utils.LogLevel
import com.bytedance.lynx.hybrid.utils.MonitorUtils
import com.bytedance.lynx.hybrid.webkit.DecodeArea
import com.bytedance.lynx.hybrid.webkit.RequestBuilder

class WebKitViewProvider : KitViewProvider<RequestBuilder> {

    override val kitType = HybridKitType.WEB

    override fun createView(
        scheme: HybridSchemaParam,
        hybridContext: HybridContext,
        context: Context,
        parentComponent: HybridComponent?
    ): RequestBuilder? {
        // url is preferred; surl is parsed only when url is null or empty.
        val url = if (scheme.url.isNullOrEmpty()) {
            Uri.parse(scheme.surl)
        } else {
            Uri.parse(scheme.url)
        }
        // An opaque URI, such as "mailto:x" whose part after the scheme lacks a leading slash, is
        // rejected with a log entry only, and no container error is reported.
        if (url.isOpaque) {
            CaptureHandler.printLog("$url isn't a hierarchical URI.", LogLevel.E, "WebKitViewProvider")
            return null
        }
        // A null kitConfig gives a null type, which never equals WEB, so it is also rejected with
        // container error 103.
        if (kitType != hybridContext.kitConfig?.type) {
            val msg = "Type ${hybridContext.kitConfig?.type} not support"
            MonitorUtils.reportContainerError(
                null, hybridContext.containerId,
                ContainerError(
                    103,
                    msg,
                    hybridContext.bid ?: "",
                    hybridContext.containerName ?: ""
                )
            )
            CaptureHandler.printLog("Type ${hybridContext.kitConfig?.type} not support")
            return null
        }

        // The start time is taken before the start report and the end time after it. The recorded
        // create-view time therefore falls after reportCreateStart returns.
        val pageStartTime = System.currentTimeMillis()
        KitMonitorHelper.reportCreateStart(hybridContext, scheme, pageStartTime)
        val pageEndTime = System.currentTimeMillis()
        val componentLifecycleMonitor = ComponentLifecycleMonitor(hybridContext, parentComponent).apply { onCreateStart() }
        hybridContext.recordCreateViewTime(pageEndTime)
        // When originUrl is null, Kotlin's toString on null stores the string "null" here.
        hybridContext.kitConfig?.putExtraData(
            mapOf(
                "containerID" to hybridContext.containerId,
                "originUrl" to hybridContext.kitConfig?.originUrl.toString(),
                "templateResData" to hybridContext.templateResData
            )
        )
        // Views can only be created once WebKitManager.initWebKit() has run
        WebKitManager.isInited || run {
            // Reaching here means the start report and onCreateStart have already fired. The
            // failure is then reported as error 102 and no view is returned.
            MonitorUtils.reportContainerError(
                null, hybridContext.containerId, ContainerError(
                    102,
                    "webkit not inited, please trigger HybridKit.initWebKit() at first",
                    hybridContext.bid ?: "",
                    hybridContext.containerName ?: ""
                )
            )
            CaptureHandler.printLog("webkit not inited, please trigger HybridKit.initWebKit() at first", LogLevel.E, "WebKitViewProvider")
            return null
        }
        val kitConfig = DecodeArea.resolveKitConfig(hybridContext.kitConfig, scheme)
        val config = HybridEnvironment.getConfig()
        val decodeArea = DecodeArea
        // The `!!` throws a NullPointerException when HybridEnvironment has no config or the
        // config lacks baseInfoConfig.
        val baseInfoConfig = config?.baseInfoConfig!!
        val hybridView = decodeArea.createKitView(
            baseInfoConfig,
            config?.webConfig,
            kitConfig,
            scheme,
            hybridContext,
            context,
            componentLifecycleMonitor
        )
        // The flag is read after createKitView and passed with pageStartTime to the end report.
        val decodeFlag = DecodeArea.decodeFlag()
        componentLifecycleMonitor.onCreateFinish()
        componentLifecycleMonitor.onViewCreated(hybridView)
        KitMonitorHelper.reportCreateEnd(hybridView, kitConfig, hybridContext, decodeFlag, pageStartTime, scheme)
        // The cast allows null, so a null view from createKitView is returned as null.
        return hybridView as RequestBuilder?
    }

    companion object
}
