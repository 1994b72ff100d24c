/*
 * Maps the permission names used by bridge calls to the Android manifest permissions behind them.
 * Each constant carries a list that callers check together, so PHOTOALBUM needs both storage
 * entries while READ_PHOTOALBUM needs only one. fromName is the lookup the bridge methods use; it
 * matches any letter case and returns UNKNOWN instead of throwing. The bridge methods branch on
 * NOTIFICATION and LOCATION by identity before any list is read.
 */
package com.bytedance.android.annie.bridge.method.permission

import android.Manifest
import java.util.Locale

enum class Permission(
    val permission: List<String?>
) {
    // common
    CAMERA(
        listOf(
            Manifest.permission.CAMERA
        )
    ),
    MICROPHONE(
        listOf(
            Manifest.permission.RECORD_AUDIO
        )
    ),
    /**
     * Both entries must be granted for this constant to count as granted.
     */
    PHOTOALBUM(
        listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ),
    READ_PHOTOALBUM(
        listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    ),
    WRITE_PHOTOALBUM(
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ),
    VIBRATE(
        listOf(
            Manifest.permission.VIBRATE
        )
    ),
    CALENDAR(
        listOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
    ),
    READ_CALENDAR(
        listOf(
            Manifest.permission.READ_CALENDAR
        )
    ),
    WRITE_CALENDAR(
        listOf(
            Manifest.permission.WRITE_CALENDAR
        )
    ),

    // Special Permission
    NOTIFICATION(
        listOf(
            ""
        )
    ),
    LOCATION(
        listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    ),
    // Unknown Permission
    UNKNOWN(
        listOf(
            null
        )
    );

    companion object {
        /**
         * A null name returns UNKNOWN without a lookup.
         */
        fun fromName(name: String?): Permission {
            return if (name == null) {
                UNKNOWN
            } else {
                try {
                    // valueOf throws when no constant matches, so "read_calendar" gives
                    // READ_CALENDAR while "contacts" falls to the catch and gives UNKNOWN.
                    Permission.valueOf(name.uppercase(Locale.ROOT))
                } catch (e: Exception) {
                    UNKNOWN
                }
            }
        }

    }
}
