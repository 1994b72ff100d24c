/*
 * Extends PrefetchLoader with a load that also takes a Bundle and reports failures through
 * FailureCallback.
 */
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import android.os.Bundle

interface PrefetchLoaderWithBundle : PrefetchLoader {

    fun loadWithBundle(uri: Uri, bundle: Bundle, context: Context, failureCallback: FailureCallback)
}
