package com.bytedance.sdk.bridge.api

import com.bytedance.sdk.bridge.b.BridgeAuthFilter

/**
 * The host's JS bridge service, registered with the service manager when the settings turn JSB auth on.
 */
interface BridgeService {
    /** The filters that the URL of a call's page must pass before the bridge runs the call. */
    fun getAuthFilters(): List<BridgeAuthFilter<String>>
}
