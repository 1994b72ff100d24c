package com.bytedance.android.annie.service.media

import com.bytedance.android.annie.service.AnnieService

/**
 * Media picking and saving, as the default service group lists it.
 */
interface IMediaService : AnnieService
