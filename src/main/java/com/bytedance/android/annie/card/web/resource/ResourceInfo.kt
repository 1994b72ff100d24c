/*
 * Immutable value that bundles a resource's offline state, source label, version and Forest flag.
 */
package com.bytedance.android.annie.card.web.resource

data class ResourceInfo(val isOffline: Boolean, val resFrom: String, val version: Long, val useForest: Boolean)
