package com.bytedance.ies.bullet.lynx.impl

import com.zenlafen.react.bridge.Callback
import org.json.JSONObject
import com.bytedance.ies.bullet.core.kit.bridge.Callback as CoreCallback

/**
 * Adapts a Lynx Callback to the core bridge Callback, which may be absent.
 */
class CallbackWrapper(
    private val name: String,
    private val params: JSONObject,
    private val callback: CoreCallback?
) : Callback {
    /**
     * When callback is null, the call is silently dropped.
     */
    override fun invoke(vararg args: Any?) {
        // The whole argument array is forwarded as a single argument
        callback?.invoke(args)
    }
}
