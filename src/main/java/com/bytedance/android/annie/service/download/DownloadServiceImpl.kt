package com.bytedance.android.annie.service.download

/**
 * The default group's IDownloadService: nothing in the build asks it for anything yet.
 */
class DownloadServiceImpl : IDownloadService
