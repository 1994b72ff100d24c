/*
 * Lets a view take one corner radius, toggle clipping with a radius, or use per-corner radii.
 */
package com.bytedance.android.annie.card.web.base

interface CornerRadiusHandler {
    fun setRadius(radius: Float)
    fun setClipEnabled(enabled: Boolean, radius: Float)
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)
}
