package com.bytedance.android.annie.service.storage

/**
 * The default group's IStorageService: nothing in the build asks it for anything yet.
 */
class StorageServiceImpl : IStorageService
