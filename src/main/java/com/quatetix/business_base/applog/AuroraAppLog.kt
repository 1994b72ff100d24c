/*
 * Starts AppLog through AppLogIniter with activity-lifecycle and active-user logging on, and
 * encryption set to 1 or 0.
 */
package com.quatetix.business_base.applog

import android.content.Context

/**
 *
 * 初始化AppLog
 */
fun initAuroraAppLog(context: Context, encrypt: Boolean) {
    AppLogIniter(context).init(
        mapOf(
            "autoLogActivityLifecycle" to 1,
            "autoActiveUser" to 1,
            "encrypt" to (if (encrypt) 1 else 0),
        )
    )
}
