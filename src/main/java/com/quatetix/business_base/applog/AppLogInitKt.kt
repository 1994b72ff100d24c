/*
 * Starts AppLog for one host by building a fixed parameter map and passing it, with the context
 * and host, to AppLogInitializer.start, unless the PatchProxy check returns early.
 */
package com.quatetix.business_base.applog

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Initializes AppLog for the given host
 */
fun start(
    context: Context,
    encrypt: Boolean,
    host: String
) {
    if (PatchProxy.proxy(arrayOf(context, (if (encrypt) 1 else 0).toByte(), host), null, changeQuickRedirect, true, 3385).isSupported) return

    // Activity lifecycle logging and user activation are always 1; only encrypt varies, as 1 for
    // true and 0 for false.
    val paramMap = mapOf<String, Any>(
        "autoLogActivityLifecycle" to 1,
        "autoActiveUser" to 1,
        "encrypt" to if (encrypt) 1 else 0,
    )

    val initializer = AppLogInitializer(context, host)
    initializer.start(paramMap)
}
