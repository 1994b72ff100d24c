package com.bytedance.android.annie.service.clipboard

import com.bytedance.android.annie.service.AnnieService

/**
 * The clipboard, as the default service group lists it.
 */
interface IClipboardService : AnnieService
