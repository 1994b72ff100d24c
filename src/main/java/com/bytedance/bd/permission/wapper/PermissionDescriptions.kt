/*
 * Maps Android permission names, plus three combined storage keys, to fixed title and detail
 * strings. Both lookups are plain map reads, so an unlisted key and a null key both return null.
 */
package com.bytedance.bd.permission.wapper

import android.Manifest

object PermissionDescriptions {
    /**
     * Keys and values are nullable so a null permission can be passed straight in; the explicit
     * null entry returns null, the same as a missing key.
     */
    private val usageTitles: HashMap<String?, String?> = hashMapOf(
        Manifest.permission.CAMERA to "摄像头权限使用说明",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储权限（读取）使用说明",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储权限使用说明",
        Manifest.permission.RECORD_AUDIO to "麦克风权限使用说明",
        Manifest.permission.READ_PHONE_STATE to "电话权限使用说明",
        "STORAGE_COMBINE_CAMERA" to "摄像机和存储权限使用说明",
        "STORAGE_COMBINE_AUDIO" to "麦克风和存储权限使用说明",
        "STORAGE_COMBINE_BOTH" to "麦克风、摄像头和存储权限使用说明",
        null to null,
    )
    
    /**
     * Holds the same key set as usageTitles, so any key that has a title also has a detail.
     */
    private val usageDetails: HashMap<String?, String?> = hashMapOf(
        Manifest.permission.CAMERA to "用于设置、更换头像；发布图片或者视频；使用在线直播课功能，以便于学习和互动。",
        Manifest.permission.READ_EXTERNAL_STORAGE to "用于通过APP读取图片/信息，完成设置/更换头像或使用直播课服务等，以便于学习和互动。",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "用于通过APP读取/写入图片/视频等信息，以此设置或更换头像，或保存课程学习记录，或使用直播课服务等，以便于学习和互动。",
        Manifest.permission.RECORD_AUDIO to "用于使用在线直播课功能，或使用音视频发布功能，以便于学习和互动。",
        Manifest.permission.READ_PHONE_STATE to "用于完成音视频、信息展示、账号一键登录、安全保障等主要功能等。",
        "STORAGE_COMBINE_CAMERA" to "用于通过APP写入/读取图片或视频等，设置或更换头像；发布图片或视频；保存课程学习记录；使用在线直播课服务，以便于学习和互动。",
        "STORAGE_COMBINE_AUDIO" to "用于通过APP写入/读取音频等，使用在线直播功能，或使用音视频发布功能，以便于学习和互动。",
        "STORAGE_COMBINE_BOTH" to "用于通过APP读取或写入图片/视频/音频等，设置或更换头像；发布图片或视频；保存课程学习记录；使用直播课服务或音视频发布功能，以便于学习或互动。",
        null to null,
    )
    
    /**
     * Returns null for any permission not listed above.
     */
    fun getTitle(permission: String?): String? {
        return usageTitles[permission]
    }
    
    fun getDetail(permission: String?): String? {
        return usageDetails[permission]
    }
}
