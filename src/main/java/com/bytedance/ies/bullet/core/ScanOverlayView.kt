package com.bytedance.ies.bullet.core

/**
 * A session's performance record.
 */
class ScanOverlayView
