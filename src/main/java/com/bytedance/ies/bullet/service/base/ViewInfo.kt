/*
 * View size, an optional URI resolver and ScanOverlayView settings.
 */
package com.bytedance.ies.bullet.service.base

interface ViewInfo {

    fun getWidth(): Int

    fun getHeight(): Int

    fun getUriResolver(): UriResolver?

    fun getViewSettings(): ScanOverlayView
}
