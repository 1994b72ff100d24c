/*
 * Values the host app supplies for the update config; appName and notification title have
 * defaults.
 */
package com.bytedance.android.update

interface UpdateSettings {
    val appName: String
        get() = ""
    val versionCode: Int
    val fileProviderAuthority: String
    val updateUrl: String
    val defaultNotificationTitle: String
        get() = "下载通知"
}
