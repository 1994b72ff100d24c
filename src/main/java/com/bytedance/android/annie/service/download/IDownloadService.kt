package com.bytedance.android.annie.service.download

import com.bytedance.android.annie.service.AnnieService

/**
 * File downloads for pages, as the default service group lists it.
 */
interface IDownloadService : AnnieService
