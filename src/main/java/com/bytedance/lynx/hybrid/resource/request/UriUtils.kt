/*
 * Exposes Android's hierarchical-URI check as a plain helper function.
 */
package com.bytedance.lynx.hybrid.resource.request

import android.net.Uri

object UriUtils {

    fun isHierarchical(uri: Uri): Boolean = uri.isHierarchical
}
