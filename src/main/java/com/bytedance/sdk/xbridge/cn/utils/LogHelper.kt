/*
 * Queues log requests onto one lazily started background HandlerThread, where the tag and message
 * are built and written. log captures its arguments in a lambda, and postToHandler wraps that
 * lambda in ActionRunnable and posts it. On the thread, formatTag and formatMessage build the
 * output, which goes to sink if set and otherwise to logcat. sink and the LogContext stages are
 * read when the queued action runs, not when log is called, so changes made after log returns can
 * show up in that output.
 */
package com.bytedance.sdk.xbridge.cn.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Log
import org.json.JSONObject

/**
 * Lightweight fast-path logger:
 * - callers only dispatch
 * - formatting + output happens on shared UGLogger HandlerThread
 */
object LogHelper {
    private var debugEnabled: Boolean = false
    private var logPrefix: String = "UGLog_"
    /**
     * Created on first use. Every later call posts to this same looper, so messages are handled in
     * posting order.
     */
    private val logHandler: Handler by lazy {
        val ht = HandlerThread("UGLogger", Process.THREAD_PRIORITY_BACKGROUND)
        ht.start()
        Handler(ht.looper)
    }

    interface LogSink {
        fun write(tag: String, msg: String)
    }

    data class Stage(
        val name: String,
        val sessionId: String
    )
    class LogContext{
        private val stages:MutableList<Stage> = mutableListOf()
        fun getStages():MutableList<Stage> = stages
        fun addStage(name: String, sessionId: String){
            stages.add(Stage(name, sessionId))
        }
    }

    var sink: LogSink? = null

    /**
     * Async log API: formats and outputs on UGLogger, through [sink] if set,
     * otherwise through logcat.
     *
     * @param tag base tag, suffixed with [module] when that is not blank
     * @param msg message; [params] and the stages of [ctx] are appended as JSON
     */
    fun log(
        tag: String,
        msg: String,
        module: String? = null,
        params: Map<String, Any>? = null,
        ctx: LogContext? = null
    ) {
        postToHandler {
            val finalTag = formatTag(tag, module)
            val finalMsg = formatMessage(msg, params, ctx)
            // If sink is null, the elvis falls through to Log.d. If it is set, write returns Unit,
            // which is non-null, so logcat is skipped.
            sink?.write(finalTag, finalMsg) ?: Log.d(finalTag, finalMsg)
        }
    }

    private fun formatTag(tag: String, module: String?): String {
        // A blank but non-null module still takes the builder path and adds nothing, e.g. tag "A"
        // with module " " gives "A".
        if (!debugEnabled && module==null) {
            return tag
        }

        val stringBuilder = StringBuilder()
        if(debugEnabled) stringBuilder.append(logPrefix)
        stringBuilder.append(tag)
        if (!module.isNullOrBlank()) {
            stringBuilder.append("_").append(module)
        }
        return stringBuilder.toString()
    }

    private fun formatMessage(
        msg: String,
        params: Map<String, Any>?,
        ctx: LogContext?
    ): String {
        // 无参数也无上下文 直接返回原字符串
        if (params.isNullOrEmpty() && ctx == null) {
            // An empty LogContext still gets past this check but adds nothing below.
            return msg
        }

        val base = StringBuffer(msg)

        // 添加参数部分
        if (!params.isNullOrEmpty()) {
            base.append("|xParam:").append(JSONObject(params).toString())
        }

        // 添加上下文部分
        if (!ctx?.getStages().isNullOrEmpty()) {
            val stagesJson = JSONObject();
            ctx?.getStages()?.forEach{ stage ->
                stagesJson.put(stage.name, stage.sessionId)
            }
            val json = JSONObject()
            json.put("stages", stagesJson);
            base.append("|xContext:").append(json.toString())
        }

        return base.toString()
    }

    private fun getHandler(): Handler = logHandler

    private fun postToHandler(action: () -> Unit) {
        getHandler().post(ActionRunnable(action))
    }
}
