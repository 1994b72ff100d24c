/*
 * Maps one URI to another; implementations may return null.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

interface UriResolver {

    fun resolve(uri: Uri): Uri?
}
