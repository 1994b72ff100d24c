/*
 * Parses the permission argument of a permission-check bridge call. Gson fills the permission
 * field through PermissionAdapter. The adapter turns a JSON string into a Permission constant by a
 * case-insensitive match against the same names that Permission.toString produces, so a value can
 * be written back in the form it was read. Unknown text and JSON null both leave permission null.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.android.annie.bridge.method.util.EnumJsonAdapter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.IOException

class CheckPermissionParamModel {

    @SerializedName("permission")
    @JsonAdapter(PermissionAdapter::class)
    var permission: Permission? = null
        private set

    enum class Permission {
        Camera, Microphone, PhotoAlbum, Vibrate, Notification, Location, Calendar, ReadCalendar, WriteCalendar;

        /**
         * Gives the wire name of each constant. parsePermission accepts exactly these strings, so
         * parsePermission(ReadCalendar.toString()) yields ReadCalendar again.
         */
        override fun toString(): String {
            return if (this == Camera) {
                "camera"
            } else if (this == Microphone) {
                "microphone"
            } else if (this == PhotoAlbum) {
                "photoAlbum"
            } else if (this == Vibrate) {
                "vibrate"
            } else if (this == Notification) {
                "notification"
            } else if (this == Location) {
                "location"
            } else if (this == Calendar) {
                "calendar"
            } else if (this == ReadCalendar) {
                "read_calendar"
            } else if (this == WriteCalendar) {
                "write_calendar"
            } else {
                ""
            }
        }

        companion object {
            /**
             * Passed to PatchProxy.proxy together with the arguments. When the returned result is
             * supported, that result is used instead of the parsing below.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Compares the input against each wire name, ignoring case, and the first match wins.
             * For example, "CAMERA" and "Camera" both give Camera, while "read-calendar" gives
             * null because the underscore is required.
             */
            fun parsePermission(permission: String): Permission? {
                val result = PatchProxy.proxy(arrayOf<Any?>(permission), this, changeQuickRedirect, false, 5381)
                return if (result.isSupported) {
                    result.result as Permission?
                } else when {
                    permission.equals("camera", ignoreCase = true) -> {
                        Camera
                    }
                    permission.equals("microphone", ignoreCase = true) -> {
                        Microphone
                    }
                    permission.equals("photoAlbum", ignoreCase = true) -> {
                        PhotoAlbum
                    }
                    permission.equals("vibrate", ignoreCase = true) -> {
                        Vibrate
                    }
                    permission.equals("notification", ignoreCase = true) -> {
                        Notification
                    }
                    permission.equals("location", ignoreCase = true) -> {
                        Location
                    }
                    permission.equals("calendar", ignoreCase = true) -> {
                        Calendar
                    }
                    permission.equals("read_calendar", ignoreCase = true) -> {
                        ReadCalendar
                    }
                    permission.equals("write_calendar", ignoreCase = true) -> {
                        WriteCalendar
                    }
                    else -> null
                }
            }
        }
    }

    class PermissionAdapter : EnumJsonAdapter() {
        @Throws(IOException::class)
        override fun read(reader: JsonReader): Any? {
            return readPermission(reader)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        @Throws(IOException::class)
        fun readPermission(reader: JsonReader?): Permission? {
            val result = PatchProxy.proxy(arrayOf<Any?>(reader), this, changeQuickRedirect, false, 5384)
            if (result.isSupported) {
                return result.result as Permission?
            }
            // A null reader yields null without reading anything.
            if (reader != null) {
                // JSON null is consumed with nextNull before returning, which leaves the reader
                // positioned after the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                // nextString also accepts a JSON number and returns its text, so 5 becomes "5" and
                // then maps to null. An object or array here makes JsonReader throw
                // IllegalStateException.
                val value = reader.nextString()
                return Permission.parsePermission(value)
            }
            return null
        }
    }
}
