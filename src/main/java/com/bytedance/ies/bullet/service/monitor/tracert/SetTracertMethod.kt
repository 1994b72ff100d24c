package com.bytedance.ies.bullet.service.monitor.tracert

import android.os.Trace
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * bullet.setTracert: the page opens (`enable` true) or closes a named section (`name`) of the
 * app's system trace, so its own stages show beside the container's; {"code": 1} when the section
 * changed, {"code": 0} when it was already open or not open.
 */
class SetTracertMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "bullet.setTracert"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val section = params.optString("name").ifEmpty { return callback.onError(0, "name is empty") }
        val enable = params.optBoolean("enable")
        val changed = if (enable) open.add(section) else open.remove(section)
        if (changed && enable) {
            Trace.beginAsyncSection(section, 0)
        } else if (changed) {
            Trace.endAsyncSection(section, 0)
        }
        callback.onComplete(JSONObject().put("code", if (changed) 1 else 0))
    }

    companion object {
        /** The sections the pages hold open. */
        private val open: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}
