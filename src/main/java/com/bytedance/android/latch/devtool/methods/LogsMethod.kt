/*
 * Answers a page request with a snapshot of the logs currently held by the debug stub's log
 * subject, converted to a JSON array under "logs".
 */
package com.bytedance.android.latch.devtool.methods

import com.bytedance.android.latch.devtool.LatchDebuggerImpl
import com.bytedance.android.latch.devtool.bridge.BridgeMethod2
import com.bytedance.android.latch.internal.model.LogModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONArray
import org.json.JSONObject

class LogsMethod(private val debugStub: LatchDebuggerImpl.DebugStub) :
    BridgeMethod2() {

    companion object {

        @JvmStatic
        var redirect3: ChangeQuickRedirect? = null
    }

    /**
     * Index is the position in the given list, starting at 0: two pending logs give entries with
     * index 0 and 1, each also carrying level, message and tag.
     */
    private fun buildLogArray(pending: List<LogModel>): JSONArray {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(pending), this, redirect3, false, 11536)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONArray
        }
        val logsList = JSONArray()
        pending.forEachIndexed { index, log ->
            val logJsonObject = JSONObject()
                .apply {
                    put("level", log.level)
                    put("message", log.message)
                    put("tag", log.tag)
                    put("index", index)
                }
            logsList.put(logJsonObject)
        }
        return logsList
    }

    override fun handle(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, redirect3, false, 11537).isSupported) {
            return
        }

        // Only the current value is read, with no subscription; when the subject holds none the
        // reply is {"logs":[]}.
        val logs = debugStub.logSubject.value ?: listOf()

        sendResult(
            JSONObject().apply {
                put("logs", buildLogArray(logs))
            }
        )
    }
}
