package com.bytedance.android.annie.service.clipboard

/**
 * The default group's IClipboardService: nothing in the build asks it for anything yet.
 */
class ClipboardServiceImpl : IClipboardService
