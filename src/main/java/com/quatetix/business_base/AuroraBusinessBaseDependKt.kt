@file:JvmName("AuroraBusinessBaseDependKt")

package com.quatetix.business_base

private var privateBusinessBaseDepend: AuroraBusinessBaseDepend? = null

// Resolved on first access; setAuroraBusinessBaseDepend must have been called before.
val businessBaseDepend by lazy { privateBusinessBaseDepend!! }

/**
 * Setting this after businessBaseDepend's first read has no effect, because lazy keeps the first
 * value.
 */
fun setAuroraBusinessBaseDepend(depend: AuroraBusinessBaseDepend) {
    privateBusinessBaseDepend = depend
}
