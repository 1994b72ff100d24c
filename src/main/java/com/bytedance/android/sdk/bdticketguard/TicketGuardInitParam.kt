/*
 * Supplies the context, logger, event reporter and provider that a guard reads once verify stores
 * it.
 */
package com.bytedance.android.sdk.bdticketguard

import android.content.Context

interface TicketGuardInitParam {

    fun getContext(): Context

    fun getLogger(): TicketGuardLogger

    fun getEventReporter(): TicketEventReporter

    fun getProvider(): TicketGuardProvider
}
