package com.bytedance.android.annie.service.file

/**
 * The default group's IFileService: nothing in the build asks it for anything yet.
 */
class FileServiceImpl : IFileService
