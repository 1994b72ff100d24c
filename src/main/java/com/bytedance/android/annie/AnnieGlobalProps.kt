/*
 * Builds the GlobalPropsParams handed to cards. An instance from ParamHolderProxy is reused unless
 * it is missing or has an empty aid. Otherwise a new one is filled by the ParamListener service
 * and then by fillGlobalProps. Each call then writes per-call values such as safe area, oversea
 * flag, server time, device state and query items, before the context listener and reporter
 * services receive it.
 */
package com.bytedance.android.annie

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import com.bytedance.android.annie.bridge.method.util.ActivityUtil
import com.bytedance.android.annie.param.DataConsumer
import com.bytedance.android.annie.param.GlobalPropsParams
import com.bytedance.android.annie.param.ParamHolderProxy
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.appruntime.DeviceStateCache
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.registry.NoopParamListener
import com.bytedance.android.annie.service.registry.ParamContextListener
import com.bytedance.android.annie.service.registry.ParamListener
import com.bytedance.android.annie.service.params.ParamsReporter
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.AccessibilityUtils
import com.bytedance.android.annie.util.ServerTimeUtils
import com.bytedance.android.annie.util.UriUtils

/**
 * Entry for webcast global properties and services.
 * */
object AnnieGlobalProps {

    @JvmStatic
    fun <T : AnnieService> getService(clazz: Class<out T>, bizKey: String = "webcast"): T {
        if (bizKey != "webcast") {
            throw IllegalArgumentException("直播的bizKey必须为webcast")
        }
        return Annie.getService(clazz, bizKey)
    }

    @JvmStatic
    fun createGlobalProps(context: Context?, originSchema: String?, createWhenNotExist: Boolean, mixCache: String?, bizKey: String): GlobalPropsParams {
        AnnieLogger.logInfo("AnnieEnv", "GlobalPropsCacheManager has cache = ${ParamHolderProxy.hasParam()}")
        var globalPropsParams = ParamHolderProxy.getParam()
        // no cached params (or an empty one): build and fill a fresh instance
        if (globalPropsParams == null || globalPropsParams.aid == "") {
            globalPropsParams = GlobalPropsParams()
            val globalPropsParamsService = Annie.getService(ParamListener::class.java)
            // The listener runs before fillGlobalProps, so the accessibility and GL ES fields
            // written afterwards win over anything the listener set.
            globalPropsParamsService.onParam(globalPropsParams)
            AnnieLogger.logInfo("AnnieEnv", "the class of IFinalGlobalPropsParamsService is default = ${globalPropsParamsService is NoopParamListener}")
            fillGlobalProps(globalPropsParams)
        }

        if (context is Activity) {
            // Safe area is skipped only when all three hold: the setting is on, the schema's
            // authority is webcast_lynxview (a parse failure counts as no), and the call is off
            // the main thread. Non-Activity contexts never touch safeArea.
            val skip = AnnieConfigSettingKeys.AVOID_WORKER_THREAD_INVOKE_DECORVIEW.value && runCatching {
                Uri.parse(originSchema.orEmpty()).authority == "webcast_lynxview"
            }.getOrDefault(false) && Looper.myLooper() != Looper.getMainLooper()
            if (!skip) {
                globalPropsParams.safeArea = ActivityUtil.getSafeArea(context, context.applicationContext)
            }
        }
        globalPropsParams.isOversea = if (AnnieConfigSettingKeys.IS_OVERSEA.value) 1 else 0
        globalPropsParams.currentTime = ServerTimeUtils.getServerTime()
        // The whole map is replaced on every call, so device state reflects the moment of this
        // call.
        globalPropsParams.appRunTimeInfo = mapOf(
                "memory_rest" to DeviceStateCache.getMemoryUsage(context),
                "temperature" to DeviceStateCache.getTemperature(context),
                "network_quality" to DeviceStateCache.getNetworkTime(),
                "fps" to DeviceStateCache.getRefreshRate(),
                "fpsMin" to DeviceStateCache.getMaxRefreshRate()
            )
        // A null schema leaves any earlier queryItems in place.
        originSchema?.let {
            globalPropsParams.queryItems = UriUtils.parseQueryParams(it)
        }
        // The context listener runs before the reporter, so the report sees the listener's
        // changes.
        Annie.getService(ParamContextListener::class.java).onParamWithContext(globalPropsParams, context)
        Annie.getService(ParamsReporter::class.java).report(globalPropsParams, context, originSchema, createWhenNotExist, mixCache)
        return globalPropsParams
    }

    fun fillGlobalProps(globalPropsParams: GlobalPropsParams) {
        // Reads the runtime's application rather than the context passed to createGlobalProps.
        globalPropsParams.isAccessible = if (AccessibilityUtils.isTalkBackEnabled(AnnieRuntime.application)) 1 else 0
        globalPropsParams.glEsVersion = AccessibilityUtils.getGlEsVersion(AnnieRuntime.application)
    }

    fun putParams(mutableMap: MutableMap<String, Any>, bizKey: String) {
        // Passes the map to the DataConsumer registered for bizKey; unlike getService above, any
        // bizKey is accepted here.
        Annie.getService(DataConsumer::class.java, bizKey).consume(mutableMap)
    }
}
