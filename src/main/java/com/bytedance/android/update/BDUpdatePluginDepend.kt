/*
 * Declares settings a host app supplies through BDUpdatePlugin.depends, with a default
 * notification channel name.
 */
package com.bytedance.android.update

interface BDUpdatePluginDepend {
  val fileProviderAuthority: String
  val updateActivityClassName: String
  val notifyIcon: Int
  fun getNotificationChannelName(): String {
    return "下载通知"
  }
}
