/*
 * Loader contract: build a request bound to a view, prefetch a URI with a timeout and a failure
 * callback, or get a view's pool result, which may be null.
 */
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import android.view.View

interface PrefetchLoader {

    companion object

    fun loadPrefetch(
            uri: Uri,
            disableDef: Boolean,
            hookStatusRegister: Boolean,
            view: View
    ): RequestBuilder

    fun prefetch(uri: Uri, context: Context, timeout: Long, failureCallback: FailureCallback)

    fun loadView(uri: Uri, view: View): PoolResult?
}
