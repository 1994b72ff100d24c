/*
 * Wires values from the shared app context into the Npth and APM libraries and sets up ALog log
 * capture. initAll reads AuroraAppContext, casts it to AppCommonContext, and then runs three
 * steps: Npth gets a params object, the APM config is built only once DeviceIdWaiter reports a
 * device id, and ALog is configured and a log-file provider is registered with
 * com.monitor.cloudmessage.a_2. initApm is a separate entry point that hands its two flags to a
 * config builder. Most methods first call PatchProxy.proxy and, when the result reports
 * isSupported, return that result instead of running their body.
 */
package com.quatetix.business_base.apm

import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.device.DeviceIdWaiter
import com.bytedance.apm.a_2
import com.bytedance.apm.config.b_2
import com.bytedance.apm.config.c_2
import com.bytedance.crash.ICommonParams
import com.bytedance.crash.Npth
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.bytedance.sdk.account.e.e_2
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.deviceregister.DeviceRegister
import com.bytedance.services.app.common.context.api.AppCommonContext
import org.json.JSONObject

object ApmInitializer {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun initApm(context: Context, firstOption: Boolean, secondOption: Boolean) {
        val patch = PatchProxy.proxy(
            arrayOf(
                context,
                (if (firstOption) 1 else 0).toByte(),
                (if (secondOption) 1 else 0).toByte()
            ), null, quickRedirect, true, 3362
        )
        if (patch.isSupported) {
            return
        }
        val apm = a_2.a()
        val builder = b_2.y()
        // secondOption goes to a(...) and firstOption to b(...), which is the reverse of the
        // parameter order, so keep this pairing when editing either call.
        builder.a(secondOption)
        builder.b(firstOption)
        apm.a(context, builder.a())
    }

    @JvmStatic
    fun initAll() {
        val patch = PatchProxy.proxy(emptyArray(), null, quickRedirect, true, 3359)
        if (patch.isSupported) {
            return
        }

        val appContext = AuroraAppContext.instance()
        val ctx = appContext.getContext()
        // The cast throws ClassCastException if AuroraAppContext does not implement
        // AppCommonContext, which stops initAll before any library is set up.
        val provider = appContext as AppCommonContext

        // 1) Npth
        initNpth(ctx, provider)

        // 2) APM 配置（依赖 DeviceIdWaiter）
        initApmConfig(ctx, provider)

        // 3) 日志（ALog）
        initLogging(ctx)
    }

    @JvmStatic
    private fun initNpth(ctx: Context, provider: AppCommonContext) {
        val patch = PatchProxy.proxy(arrayOf(ctx, provider), null, quickRedirect, true, 3361)
        if (patch.isSupported) {
            return
        }

        // The getters read from provider, AppLog or e_2 each time they are called, so they return
        // current values rather than values captured at init.
        Npth.init(ctx, object : ICommonParams {
            private var quickRedirect: ChangeQuickRedirect? = null

            override fun getCommonParams(): Map<String, Any> {
                val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3354)
                if (patch.isSupported) {
                    return patch.result as Map<String, Any>
                }
                // A new map with five keys is built on each call. Both version codes are stored
                // with the type provider returns, while initApmConfig turns the update version
                // code into a String.
                val map: MutableMap<String, Any> = HashMap()
                map["aid"] = provider.getAid()
                map["channel"] = provider.getChannel()
                map["app_version"] = provider.getVersion()
                map["version_code"] = provider.getVersionCode()
                map["update_version_code"] = provider.getUpdateVersionCode()
                return map
            }

            override fun getDeviceId(): String? {
                val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3355)
                if (patch.isSupported) {
                    return patch.result as String?
                }
                return AppLog.getDeviceId()
            }

            override fun getUserId(): Long {
                val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3356)
                if (patch.isSupported) {
                    return patch.result as Long
                }
                // The string from e_2.a(ctx).c() is parsed as a Long, and a null or non-numeric
                // value such as "abc" gives 0.
                return e_2.a(ctx).c()?.toLongOrNull() ?: 0L
            }

            // Session id, patch info and plugin info are never supplied. These three getters
            // return null without consulting the proxy.
            override fun getSessionId(): String? {
                return null
            }

            override fun getPatchInfo(): List<String>? {
                return null
            }

            override fun getPluginInfo(): Map<String, Int>? {
                return null
            }
        }, true, true, true)
    }

    @JvmStatic
    private fun initApmConfig(ctx: Context, provider: AppCommonContext) {
        val patch = PatchProxy.proxy(arrayOf(ctx, provider), null, quickRedirect, true, 3358)
        if (patch.isSupported) {
            return
        }

        // Everything below runs only inside this callback, so DeviceRegister.getDeviceId() is read
        // once the waiter signals readiness. That can happen after initLogging has already run.
        DeviceIdWaiter.whenDeviceIdReady {
            val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3353)
            if (patch.isSupported) {
                return@whenDeviceIdReady
            }

            val builder = c_2.a()
            // These are the same provider values given to Npth, except that the update version
            // code is converted to a String here.
            builder.a(provider.getAid())
                .b(provider.getVersion())
                .c(provider.getUpdateVersionCode().toString())
                .d(provider.getChannel())
                .a(DeviceRegister.getDeviceId())
                .b(true)
                .c(true)
                .a(true)
                .a(com.monitor.cloudmessage.b_2())
                .a(MemoryWidget(MemoryWidgetConfig.newBuilder().build()))
                .a(ApmSessionConfig(ctx))
            a_2.a().a(builder.a())
        }
    }

    @JvmStatic
    private fun initLogging(ctx: Context) {

        val patch = PatchProxy.proxy(arrayOf(ctx), null, quickRedirect, true, 3357)
        if (patch.isSupported) {
            return
        }

        // Both sizes are in bytes: 20 * 1024 * 1024 = 20,971,520 and 2 * 1024 * 1024 = 2,097,152.
        ALog.init(
            com.ss.android.agilelogger.a_2.a_3(ctx)
                .a(20 * 1024 * 1024) // 20M
                .b(2 * 1024 * 1024)      // 2M
                .a(true)
                .b(true)
                .a()
        )

        // The registered object keeps logFiles between calls. The three-argument a stores the
        // latest file list, and the no-argument a reports success from it, so the status always
        // reflects the fetch that ran last.
        com.monitor.cloudmessage.a_2.a(object : com.monitor.cloudmessage.a.c_2 {

            private var quickRedirect: ChangeQuickRedirect? = null

            // The list starts empty, so a status check made before any fetch reports failure.
            private var logFiles: List<String> = ArrayList()

            override fun a(): com.monitor.cloudmessage.entity.b_2 {
                val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3347)
                if (patch.isSupported) {
                    return patch.result as com.monitor.cloudmessage.entity.b_2
                }
                // Success means at least one file was found. For example, an empty list gives
                // false with the message "alog file not get".
                val isSuccess = logFiles.size > 0
                return com.monitor.cloudmessage.entity.b_2.build(
                    isSuccess,
                    if (isSuccess) "" else "alog file not get",
                    null
                )
            }

            override fun a(startTime: Long, endTime: Long, jsonObject: JSONObject?): List<String> {

                val patch = PatchProxy.proxy(arrayOf(startTime, endTime, jsonObject), this, quickRedirect, false, 3348)
                if (patch.isSupported) {
                    return patch.result as List<String>
                }
                // When startTime is not before endTime, nothing is flushed or fetched, and the
                // previous list (possibly empty) is returned.
                if (startTime < endTime) {
                    // The one-second sleep after asyncFlush gives buffered entries time to be
                    // written before getALogFiles lists them. The calling thread is blocked during
                    // that second.
                    ALog.asyncFlush()
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        // An interrupt only prints the stack trace. Catching it clears the
                        // thread's interrupted flag, and the file listing still goes ahead.
                        e.printStackTrace()
                    }
                    logFiles = ALog.getALogFiles(startTime, endTime)
                }
                return logFiles
            }
        })
    }
}
