package com.bytedance.android.annie.service.file

import com.bytedance.android.annie.service.AnnieService

/**
 * File access for pages, as the default service group lists it.
 */
interface IFileService : AnnieService
