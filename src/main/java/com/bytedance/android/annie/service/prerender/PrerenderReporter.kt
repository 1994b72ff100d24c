/*
 * Reports prerender events by name, optionally grouped under a key.
 */
package com.bytedance.android.annie.service.prerender

interface PrerenderReporter {
    fun reportEvent(eventName: String)
    fun reportEventWithKey(eventKey: String, eventName: String)
}
