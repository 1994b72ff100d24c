package com.bytedance.android.sdk.bdticketguard

import android.content.Context

/**
 * Authority of the app's TicketGuardCertProvider.
 */
internal object AuthorityResolver {
    fun resolve(context: Context): String = context.packageName + ".bdticketguard"
}
