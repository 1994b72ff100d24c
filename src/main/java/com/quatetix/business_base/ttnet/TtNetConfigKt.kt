/*
 * Keeps network environment state in top-level private variables that setConfig writes together
 * and the getters read. setBoeFlag only creates or deletes a marker file under filesDir and does
 * not change the in-memory BOE flag.
 */
package com.quatetix.business_base.ttnet

import android.app.Application
import android.content.Context
import android.text.TextUtils
import java.io.File

private var boeEnabled: Boolean = false
private var ppeEnabled: Boolean = false

fun setBoeFlag(context: Context, b: Boolean) {
    writeBoeFlagFile(context, b)
}

private var boeEnv: String? = null

fun isBoeEnabled(): Boolean {
    return boeEnabled
}

fun getBoeEnv(): String? {
    return boeEnv
}

private var ppeEnv: String? = null

fun isPpeEnabled(): Boolean {
    return ppeEnabled
}

fun getPpeEnv(): String? {
    return ppeEnv
}

fun createInitializer(application: Application): TtNetInitializer {
    return TtNetInitializer(application)
}

fun setConfig(useBoe: Boolean, usePpe: Boolean, boeEnv: String?, ppeEnv: String?) {
    boeEnabled = useBoe
    ppeEnabled = usePpe
    // The package-qualified names are required because the parameters shadow the top-level
    // properties of the same name.
    com.quatetix.business_base.ttnet.boeEnv = boeEnv
    com.quatetix.business_base.ttnet.ppeEnv = ppeEnv
}

private fun writeBoeFlagFile(context: Context, enable: Boolean) {
    val path = context.filesDir.absolutePath
    if (!TextUtils.isEmpty(path)) {
        val file = File(path + "/ttnet_boe.flag")
        // Creating only when absent and deleting only when present makes a repeated call with the
        // same value a no-op.
        if (enable && !file.exists()) {
            file.createNewFile()
        } else if (!enable && file.exists()) {
            file.delete()
        }
    }
}
