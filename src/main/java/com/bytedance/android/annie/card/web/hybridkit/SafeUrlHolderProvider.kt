package com.bytedance.android.annie.card.web.hybridkit

/**
 * Creates a new safe url holder on every call.
 */
object SafeUrlHolderProvider: Function0<SafeUrlHolder> {
    /**
     * Returns a fresh instance on each call, so no two callers share a holder.
     */
    override fun invoke(): SafeUrlHolder {
        return SafeUrlHolder()
    }
}
