/*
 * Holds one container's event registration, with equality keyed on the container ID so that two
 * registrations for the same container compare equal.
 */
package com.bytedance.ies.xbridge.event

import android.webkit.WebView
import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod

class ContainerEvent(
    val containerID: String,
    val timestamp: Long,
    val method: XBridgeMethod.Callback?,
    private val webView: WebView?
) {
    var callback: IDLXBridgeMethod.EventCallback? = null

    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is ContainerEvent -> false
            // A non-empty ID alone decides equality. An empty ID matches only when both sides
            // share the same non-null WebView.
            containerID == other.containerID && containerID.isNotEmpty() -> true
            containerID == other.containerID && webView == other.webView && webView != null -> true
            else -> false
        }
    }

    /**
     * Hashes only the ID. This stays consistent with equals because both equal branches require
     * matching IDs.
     */
    override fun hashCode(): Int {
        return containerID.hashCode()
    }
}
