/*
 * Reports a named event, with params of any type, tied to a View.
 */
package com.bytedance.ies.bullet.service.base

import android.view.View

interface ViewEventReporter {
    fun reportEvent(eventName: String, params: Any, view: View)
}
