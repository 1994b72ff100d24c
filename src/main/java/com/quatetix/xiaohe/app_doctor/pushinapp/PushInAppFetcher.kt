/*
 * Fetches in-app push messages with a GET request, turns the response into PushInAppModel objects
 * for a callback, and reports request events. The body is checked first. Each list entry's content
 * string is then parsed with Gson. The entry id, the server time and the push time are copied onto
 * each model before the models reach the callback.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppModel
import com.bytedance.flutter.vessel.utils.log.AppLogUtils
import com.bytedance.ies.stark.framework.LogDispatcher
import com.bytedance.sdk.xbridge.cn.runtime.b.GetRequestCallback
import com.bytedance.sdk.xbridge.cn.runtime.b.HostGetRequest
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.services.apm.api.EnsureManager
import com.google.gson.Gson
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

object PushInAppFetcher {
fun fetchPushInApp(callback: PushInAppCallback) {
    val baseUrl = "https://api.app.example/janus/v1/push/valid/query?resource_type=global_push"
    val params = LinkedHashMap<String, String>()
    // The !! throws at once if no IHostNetworkDepend is registered, before any request is sent.
    val networkDepend: IHostNetworkDepend = DependencyHub.get(IHostNetworkDepend::class.java)!!
    HostGetRequest.send(baseUrl, params, object : GetRequestCallback {

        override fun onSuccess(
            body: JSONObject,
            responseHeader: LinkedHashMap<String, String>,
            code: Int?,
            statusCode: Int
        ) {
            // A non-zero statusCode on the success path is treated as an error. It is logged with
            // the body's msg, and the callback is not called.
            if (statusCode != 0) {
                ALog.e("push_in_app", "request error:$statusCode - msg:${body.opt("msg")}")
                return
            }
            val data = body.optJSONObject("data")
            val list = data?.optJSONArray("push_message_list")
            // A missing data object or a missing or empty push_message_list is reported as a
            // request with zero pushes, and no callback follows.
            if (list == null || list.length() == 0) {
                reportRequest(push_size = 0)
                return
            }
            // cur_time falls back to the device clock in whole seconds, e.g. 1,234,567,890 ms
            // becomes 1,234,567.
            val curTime = data.optInt("cur_time", (System.currentTimeMillis() / 1000).toInt())

            val models = arrayListOf<PushInAppModel>()
            for (index in (0 until list.length())) {
                val it = list.getJSONObject(index)
                val id = it.optString("id")
                val content = it.optString("content")
                // Entries with an empty id or content are skipped without any report.
                if (id.isNotEmpty() && content.isNotEmpty()) {
                    // content is itself a JSON string. On a parse failure, EnsureManager reports
                    // it together with the entry, and the entry is dropped. A parsed model gets
                    // the entry id, the server time and the entry's push_time, which is 0 when
                    // missing.
                    val model =
                        kotlin.runCatching { Gson().fromJson(content, PushInAppModel::class.java) }
                            .onFailure { throwable ->
                                EnsureManager.ensureNotReachHere(throwable, "Push in app parse request data error. $it")
                            }
                            .getOrNull()
                            ?.apply {
                                pushId = id
                                currentTime = curTime
                                resourceMtime = it.optInt("push_time")
                            }
                    model?.let { models.add(it) }
                }
            }
            // The callback fires only if at least one entry parsed, so a list whose entries are
            // all invalid ends with no callback.
            if (models.size > 0) {
                callback.onModelsLoaded(models)
            }
        }

        override fun onFailure(
            code: Int?,
            responseHeader: LinkedHashMap<String, String>?,
            throwable: Throwable,
            statusCode: Int
        ) {
            // Transport failures are only logged, and the callback is not called.
            ALog.e("push_in_app", "request error: $code | $statusCode", throwable)
        }

    }, networkDepend)
}

/**
 * A null process_type is left out of the event, but it shows as "null" in the message passed to
 * LogDispatcher.
 */
fun reportRequest(push_size: Int, process_type: String? = null) {
    val params = mutableMapOf<String, Any?>("push_size" to push_size)
    process_type?.let { params["process_type"] = it }
    AppLogUtils.sendEvent("tech_request_global_push", params)
    LogDispatcher.dispatchLog("push", 1, "push_request", "$process_type | $push_size")
}
}
