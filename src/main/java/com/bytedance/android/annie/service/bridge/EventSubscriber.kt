/*
 * Contract for subscribing to state updates for a URL, reading the states gathered, and releasing
 * subscriptions.
 */
package com.bytedance.android.annie.service.bridge

import org.json.JSONArray

interface EventSubscriber {
    fun subscribeState(url: String, array: JSONArray?, stateSubscriber: (String) -> Unit)
    fun getStates(): Map<String, Any>
    fun dispose()
}
