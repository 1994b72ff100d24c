package com.bytedance.android.sdk.bdticketguard

import android.content.Context

/**
 * Compat mode: the app declares no cert provider, so the guard works in-process.
 */
internal object TicketGuardCompat {
    fun isCompat(context: Context): Boolean =
        context.packageManager.resolveContentProvider(AuthorityResolver.resolve(context), 0) == null
}
