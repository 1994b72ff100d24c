package com.bytedance.android.annie.service.prefetch.cache

import com.bytedance.android.annie.service.AnnieService

/**
 * Storage of prefetched data, as the default service group lists it.
 */
interface IPrefetchStorageService : AnnieService
