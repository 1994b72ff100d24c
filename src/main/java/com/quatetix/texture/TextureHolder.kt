/*
 * Exposes a SurfaceTexture paired with a Long timestamp for implementers to supply.
 */
package com.quatetix.texture

import android.graphics.SurfaceTexture

interface TextureHolder {
    val surfaceTexture: SurfaceTexture
    val timestamp: Long
}
