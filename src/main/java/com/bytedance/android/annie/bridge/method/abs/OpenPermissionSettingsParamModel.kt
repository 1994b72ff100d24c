/*
 * Reads the parameter of a permission-settings request. Gson fills the private permission field
 * through PermissionAdapter, which turns the JSON string into a Permission constant.
 * Permission.fromValue does the matching, and toString gives the same key back, so the two must
 * change together. Callers read the result through getPermission, which is null when the key is
 * absent, is JSON null, or names no known permission.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.android.annie.bridge.method.util.EnumJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

class OpenPermissionSettingsParamModel {

    @SerializedName("permission")
    @JsonAdapter(PermissionAdapter::class)
    private var permission: Permission? = null

    enum class Permission {
        Camera,
        Microphone,
        PhotoAlbum,
        Vibrate,
        Notification,
        Location,
        Calendar,
        ReadCalendar,
        WriteCalendar;

        override fun toString(): String {
            return when (this) {
                Camera -> "camera"
                Microphone -> "microphone"
                PhotoAlbum -> "photoAlbum"
                Vibrate -> "vibrate"
                Notification -> "notification"
                Location -> "location"
                Calendar -> "calendar"
                ReadCalendar -> "read_calendar"
                WriteCalendar -> "write_calendar"
            }
        }

        companion object {
            /**
             * Compares ignoring case, so "CAMERA" and "Camera" both give Camera, and
             * "read_calendar" gives ReadCalendar rather than Calendar. A string that matches none
             * of the keys gives null rather than an error.
             */
            fun fromValue(permission: String): Permission? {
                return if (permission.equals("camera", ignoreCase = true)) {
                    Camera
                } else if (permission.equals("microphone", ignoreCase = true)) {
                    Microphone
                } else if (permission.equals("photoAlbum", ignoreCase = true)) {
                    PhotoAlbum
                } else if (permission.equals("vibrate", ignoreCase = true)) {
                    Vibrate
                } else if (permission.equals("notification", ignoreCase = true)) {
                    Notification
                } else if (permission.equals("location", ignoreCase = true)) {
                    Location
                } else if (permission.equals("calendar", ignoreCase = true)) {
                    Calendar
                } else if (permission.equals("read_calendar", ignoreCase = true)) {
                    ReadCalendar
                } else if (permission.equals("write_calendar", ignoreCase = true)) {
                    WriteCalendar
                } else {
                    null
                }
            }
        }
    }

    fun getPermission() = permission

    class PermissionAdapter : EnumJsonAdapter() {
        override fun read(reader: JsonReader?): Permission? {
            return reader?.run {
                // A null reader skips run and yields null. A JSON null must be consumed with
                // nextNull, or the reader would stay on that token. The return here exits read
                // itself, because run is inline.
                if (peek() == JsonToken.NULL) {
                    nextNull()
                    return null
                }
                Permission.fromValue(nextString())
            }
        }
    }
}
