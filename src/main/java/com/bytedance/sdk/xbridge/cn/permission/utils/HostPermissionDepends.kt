/*
 * Builds, without starting, a settings intent for the app's package, flagged
 * FLAG_ACTIVITY_NEW_TASK so a non-activity Context can start it.
 */
package com.bytedance.sdk.xbridge.cn.permission.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object HostPermissionDepends {
    /**
     * The app's notification settings page (its details page before Android O).
     */
    @JvmStatic
    fun getNotificationSettingsIntent(context: Context): Intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the package goes in as EXTRA_APP_PACKAGE.
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            // Earlier levels pass it as a package: URI instead.
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
