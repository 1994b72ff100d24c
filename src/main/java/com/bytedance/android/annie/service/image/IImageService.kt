package com.bytedance.android.annie.service.image

import com.bytedance.android.annie.service.AnnieService

/**
 * Image loading and saving, as the default service group lists it.
 */
interface IImageService : AnnieService
