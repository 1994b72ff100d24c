/*
 * Host hook that starts and stops app status callbacks for a page, keyed by the page's source
 * string.
 */
package com.bytedance.ies.xbridge.base.runtime.depend

import android.app.Activity
import com.bytedance.ies.xbridge.event.method.AppStatusListener

interface IHostAppStatusDepend {
    fun registerAppStatusListener(source: String, activity: Activity?, listener: AppStatusListener)

    fun unregisterAppStatusListener(source: String, activity: Activity?)
}
