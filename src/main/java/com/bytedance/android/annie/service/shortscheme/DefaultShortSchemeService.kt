/*
 * Fallback that never redirects: each call reports error code 0 with a not-implemented message, if
 * a callback is given.
 */
package com.bytedance.android.annie.service.shortscheme

class DefaultShortSchemeService : ShortSchemeService {
    override fun redirect(scheme: String?, callback: ShortSchemeCallback?) {
        callback?.onError(0, "IOnShortSchemeRedirected has not implemented")
    }
}
