/*
 * Service contract for redirecting a nullable short scheme, reporting errors through an optional
 * callback.
 */
package com.bytedance.android.annie.service.shortscheme

import com.bytedance.android.annie.service.AnnieService

interface ShortSchemeService : AnnieService {
    fun redirect(scheme: String?, callback: ShortSchemeCallback?)
}
