package com.bytedance.android.annie.service.media

/**
 * The default group's IMediaService: nothing in the build asks it for anything yet.
 */
class MediaServiceImpl : IMediaService
