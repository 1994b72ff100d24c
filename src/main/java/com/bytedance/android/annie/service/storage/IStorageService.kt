package com.bytedance.android.annie.service.storage

import com.bytedance.android.annie.service.AnnieService

/**
 * A page's key-value storage, as the default service group lists it.
 */
interface IStorageService : AnnieService
