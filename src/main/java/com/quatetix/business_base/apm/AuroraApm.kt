/*
 * Sets up crash reporting, performance monitoring and on-device logging for the app.
 * initAuroraApmOnApplicationCreate configures the Apm instance with full FPS tracing.
 * initAuroraApm then reads the shared AuroraAppContext and does three things: it initialises Npth
 * crash reporting, queues the Apm start until the device id is ready, and initialises ALog. The
 * ALog step also registers a cloud-message consumer that returns log file paths for a requested
 * time range.
 */
package com.quatetix.business_base.apm

import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.businessBaseDepend
import com.quatetix.business_base.device.runOnDidReady
import com.bytedance.apm.Apm
import com.bytedance.apm.config.ApmInitConfig
import com.bytedance.apm.config.ApmStartConfig
import com.bytedance.apm.core.IDynamicParams
import com.bytedance.crash.ICommonParams
import com.bytedance.crash.Npth
import com.bytedance.sdk.account.api.IBDAccount
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.monitor.cloudmessage.CloudMessageManager
import com.monitor.cloudmessage.CloudMessageWidget
import com.monitor.cloudmessage.callback.IAlogConsumer
import com.monitor.cloudmessage.entity.ConsumerResult
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig
import com.ss.android.common.AppContext
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

/**
 *
 * Aurora Apm
 */
fun initAuroraApmOnApplicationCreate(context: Context, debugMode: Boolean = businessBaseDepend.isInHouse()) {
    Apm.getInstance().init(
        context,
        ApmInitConfig.builder().apply {
            //全量 FPS trace
            fullFpsTracer(true)

            // When the caller omits debugMode, it defaults to businessBaseDepend.isInHouse().
            debugMode(debugMode)
        }.build()
    )
}

fun initAuroraApm() {
    val appContext: AppContext = AuroraAppContext.instance()
    val context: Context = appContext.context

    // Crash reporting is set up synchronously first; the monitor start is deferred, and ALog init
    // follows without waiting for it.
    initNpth(context, appContext)
    initCommonMonitor(context, appContext)
    initAlog(context)
}

private fun initNpth(context: Context, appContext: AppContext) {
    // 基础信息初始化
    Npth.init(
        context,
        object : ICommonParams {
            // The server device id is read each time this callback runs rather than captured at
            // init, so later reads see an id assigned after startup.
            override fun getDeviceId(): String? {
                return TeaAgent.getServerDeviceId()
            }

            override fun getSessionId(): String? {
                return null
            }

            override fun getPatchInfo(): List<String?>? {
                return null
            }

            override fun getPluginInfo(): MutableMap<String?, Int?>? {
                return null
            }

            override fun getCommonParams(): MutableMap<String?, Any?>? {
                // A fresh map is built on every call, so channel and version values are read from
                // appContext at that moment.
                val map: MutableMap<String?, Any?> = java.util.HashMap()
                map["aid"] = businessBaseDepend.getAppId()
                map["channel"] = appContext.channel
                map["app_version"] = appContext.version
                map["version_code"] = appContext.versionCode
                map["update_version_code"] = appContext.updateVersionCode
                return map
            }

            // The user id is looked up through the account delegate on every call, so it follows
            // login and logout.
            override fun getUserId(): Long {
                val bdAccount: IBDAccount = BDAccountDelegate.instance(context)
                return bdAccount.userId
            }
        },
        true, true, true
    )
}

/**
 * The start config uses TeaAgent.getServerDeviceId(), so building it is deferred through
 * runOnDidReady until the device id is available.
 */
private fun initCommonMonitor(context: Context, appContext: AppContext) {
    // 设备 ID 就绪后再启动监控
    runOnDidReady {
        val apmStartConfig: ApmStartConfig = ApmStartConfig.builder()
            .aid(appContext.aid)
            .appVersion(appContext.version)
            .updateVersionCode(appContext.updateVersionCode.toString() + "")
            .channel(appContext.channel)
            .deviceId(TeaAgent.getServerDeviceId())
            //自定义TTNet
            .useDefaultTTNetImpl(true)
            // 卡顿检测模块
            .blockDetect(true)

            //### 云端配置能力接入方式
            .widget(CloudMessageWidget())
            //### 动态参数
            .dynamicParams(
                object : IDynamicParams {
                    override fun getUid(): Long {
                        val bdAccount: IBDAccount = BDAccountDelegate.instance(context)
                        return bdAccount.userId
                    }

                    // No extra dynamic parameters are supplied; a new empty map is returned each
                    // time.
                    override fun getCommonParams(): MutableMap<String?, String?> {
                        return java.util.LinkedHashMap<String?, String?>()
                    }

                    override fun getSessionId(): String {
                        return AppLog.getCurrentSessionId()
                    }
                }
            )
            // 监控无网络链接情况
            .enableNetMonitorWithDisconnected(true)
            .build()
        // Apm is started only inside the device-id callback, so monitoring begins after both this
        // callback and the earlier init.
        Apm.getInstance().start(apmStartConfig)
    }
}


/**
 * Log storage is capped at 20 × 1024 × 1024 = 20,971,520 bytes in total, with each file capped at
 * 2 × 1024 × 1024 = 2,097,152 bytes.
 */
private fun initAlog(context: Context) {
    ALog.init(
        ALogConfig
            .Builder(context)
            .setMaxDirSize(20 * 1024 * 1024)
            .setPerSize(2 * 1024 * 1024)
            .build()
    )

    CloudMessageManager.setAlogConsumerSafely(object : IAlogConsumer {
        // Holds the most recent file list; it is shared between handleAlogData and
        // getConsumerResult and starts empty.
        var alogList: List<String> = ArrayList()

        // If startTime is not before endTime, nothing is flushed or listed and the list from the
        // previous call is returned unchanged.
        override fun handleAlogData(startTime: Long, endTime: Long, params: JSONObject?): List<String> {
            //返回alog日志的绝对路径
            if (startTime < endTime) {
                //需要触发Flush落盘
                ALog.asyncFlush()
                // The flush is asynchronous, so the calling thread is blocked for one second to
                // let buffered logs reach disk before the files are listed.
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val alogFiles =
                    ALog.getALogFiles(startTime, endTime)
                alogList = alogFiles
            }
            return alogList
        }

        override fun getConsumerResult(): ConsumerResult {
            // Success reflects whatever list the last handleAlogData call left, so this is
            // meaningful only after that call; an empty list yields failure with a message.
            val booleanResult = alogList.size > 0
            return ConsumerResult.build(
                booleanResult,
                if (booleanResult) "" else "alog file not get",
                null
            )
        }
    })
}
