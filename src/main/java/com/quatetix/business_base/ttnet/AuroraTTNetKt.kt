/*
 * Provides a factory for AuroraTTNetIniter and a Context extension that turns a flag file, named
 * by TTNET_BOE_FLAG, on or off in the app's files directory.
 */
package com.quatetix.business_base.ttnet

import android.app.Application
import android.content.Context
import android.text.TextUtils

import java.io.File

fun initerOfAuroraTTNet(application: Application): AuroraTTNetIniter {
    return AuroraTTNetIniter(application)
}

/**
 * Creates or deletes the BOE flag file in the app's files directory.
 */
internal fun Context.setBoeEnable(enable: Boolean) {
    filesDir.absolutePath
            .also {
                // If the files path is empty, nothing is created or deleted.
                if (!TextUtils.isEmpty(it)) {
                    File("$it/$TTNET_BOE_FLAG")
                            .also {
                                if (enable) {
                                    // The existence checks make both directions repeatable:
                                    // enabling twice keeps one file, and disabling when the file
                                    // is absent does nothing.
                                    if (!it.exists()) {
                                        it.createNewFile()
                                    }
                                } else {
                                    if (it.exists()) {
                                        it.delete()
                                    }
                                }
                            }
                }
            }
}

private const val TTNET_BOE_FLAG = "ttnet_boe.flag"
