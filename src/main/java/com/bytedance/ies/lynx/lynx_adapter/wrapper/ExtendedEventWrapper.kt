/*
 * EventWrapper variant adding an optional map of extra string-keyed values.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

open class ExtendedEventWrapper: EventWrapper() {
    val extras: Map<String, Any>? = null
}
