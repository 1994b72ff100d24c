/*
 * Answers whether a method name is registered on the page's bridge. It looks the name up among
 * both the stateless and the stateful methods of the host's JsBridge.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

/**
 * "canIUse": whether the page's bridge has the method named in "method"; answers
 * {"isAvailable": true|false}.
 */
class CaptureHandler(private val bridgeHost: BridgeHost?) : StatefulBridgeMethod<JSONObject, JSONObject>() {
    /**
     * Takes the BridgeHost from the registry; when none is found, every query answers false.
     */
    constructor(providerFactory: ContextRegistry) : this(providerFactory.getInstance(BridgeHost::class.java))

    override val permissionGroup: PermissionGroup = PermissionGroup.PUBLIC

    override fun invoke(params: JSONObject, context: CallContext) {
        val name = params.optString("method")
        val bridge = bridgeHost?.getBridge()
        // A missing or empty "method" yields false before any lookup. For example,
        // {"method":"vibrate"} is true only if that name was registered as either kind.
        val available = name.isNotEmpty() && bridge != null && (bridge.getStatelessMethod(name) != null || bridge.getStatefulMethod(name) != null)
        finishWithResult(JSONObject().put("isAvailable", available))
    }
}
