package com.bytedance.android.annie.service.image

/**
 * The default group's IImageService: nothing in the build asks it for anything yet.
 */
class ImageServiceImpl : IImageService
