package com.bytedance.ies.bullet.service.base

/**
 * A host view's settings.
 */
interface ScanOverlayView
