/*
 * Container parameters built around a target Uri that can be replaced later. On construction,
 * kitName and the bundle both receive the inherited session key.
 */
package com.bytedance.android.annie.param

import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.param.ContainerParams
import com.bytedance.android.annie.service.card.uri.UriHandler

class AnnieUriParam constructor(
    uri: Uri,
    manager: HybridCallback?,
    bundle: Bundle? = null,
    sessionKey: String? = null,
    private var callback: UriHandler.UriSubscription? = null
): ContainerParams(manager, bundle, sessionKey) {

    var uri: Uri = uri

    init {
        // Uses the inherited sessionKey rather than the constructor argument, for both kitName and
        // "annie_uuid_key".
        kitName = this.sessionKey
        bundle?.putString("annie_uuid_key", this.sessionKey)
    }

    fun detachContainer() {
        // Only the inherited managerCallback is cleared; the uri and bundle stay as they are.
        managerCallback = null
    }
}
