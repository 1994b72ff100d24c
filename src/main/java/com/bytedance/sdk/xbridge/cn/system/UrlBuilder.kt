/*
 * Builds intents for three system settings screens, each with FLAG_ACTIVITY_NEW_TASK so a
 * non-activity context can start them.
 */
package com.bytedance.sdk.xbridge.cn.system

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * The system settings pages that x.openPermissionSettings opens.
 */
internal object UrlBuilder {
    /**
     * Location settings are device-wide, so no package is attached.
     */
    fun buildLocationSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * ACTION_APP_NOTIFICATION_SETTINGS needs API 26 (O); older devices get the app's details
     * screen instead.
     */
    fun buildNotificationSettingsIntent(context: Context): Intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            buildPermissionSettingsIntent(context)
        }

    /**
     * The "package" scheme uri built from the app's package name selects this app's details
     * screen.
     */
    fun buildPermissionSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
