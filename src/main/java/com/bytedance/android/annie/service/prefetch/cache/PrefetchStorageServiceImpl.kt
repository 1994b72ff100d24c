package com.bytedance.android.annie.service.prefetch.cache

/**
 * The default group's IPrefetchStorageService: nothing in the build asks it for anything yet.
 */
class PrefetchStorageServiceImpl : IPrefetchStorageService
