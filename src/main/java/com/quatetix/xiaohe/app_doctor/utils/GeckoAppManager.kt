package com.quatetix.xiaohe.app_doctor.utils

import android.content.Context

/**
 * The offline-resource (Gecko) environment that App sets after consent: PPE, BOE or online.
 */
object GeckoAppManager {
    private var context: Context? = null
    private var env = "online"
    private var enabled = false

    fun init(context: Context, isPpe: Boolean, isBoe: Boolean, enable: Boolean) {
        this.context = context.applicationContext
        env = if (isBoe) "boe" else if (isPpe) "ppe" else "online"
        enabled = enable
    }
}
