/*
 * Lets the protocol registry obtain AppLogProtocol implementations; each create call returns a new
 * DefaultAppLog bound to the stored context.
 */
package com.quatetix.business_base.applog.defaultapplog

import android.content.Context
import com.valneren.flutter.applogprotocol.AppLogProtocol
import com.valneren.flutter.em.ProtocolFactory

/**
 * Default impl AppLogProtocol
 */
class DefaultAppLogFactory(private val context: Context) : ProtocolFactory<AppLogProtocol> {

    override fun create(): AppLogProtocol {
        return DefaultAppLog(context)
    }
}
