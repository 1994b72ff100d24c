/*
 * Describes the single parameter of a permission request: a permission name that Gson reads
 * through PermissionAdapter into the Permission enum. The adapter returns null for a missing
 * reader, for a JSON null, and for any name Permission.fromString does not recognize.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.android.annie.bridge.method.util.EnumJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

class RequestPermissionParamModel {
    @SerializedName("permission")
    @JsonAdapter(PermissionAdapter::class)
    val permission: Permission? = null

    enum class Permission {
        Camera,
        Microphone,
        PhotoAlbum,
        Vibrate,
        Notification,
        Location,
        Calendar,
        ReadCalendar,
        WriteCalendar,
        ;

        /**
         * Gives the wire name, which mixes camel case ("photoAlbum") and underscores
         * ("read_calendar"), so it cannot be derived from the constant name alone.
         */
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
                else -> ""
            }
        }

        companion object {
            /**
             * Comparison ignores case, so "PHOTOALBUM" and "photoalbum" both give PhotoAlbum, but
             * "readCalendar" gives null because the underscore is required.
             */
            fun fromString(value: String): Permission? {
                return when {
                    value.equals("camera", true) -> Permission.Camera
                    value.equals("microphone", true) -> Permission.Microphone
                    value.equals("photoAlbum", true) -> Permission.PhotoAlbum
                    value.equals("vibrate", true) -> Permission.Vibrate
                    value.equals("notification", true) -> Permission.Notification
                    value.equals("location", true) -> Permission.Location
                    value.equals("calendar", true) -> Permission.Calendar
                    value.equals("read_calendar", true) -> Permission.ReadCalendar
                    value.equals("write_calendar", true) -> Permission.WriteCalendar
                    else -> null
                }
            }
        }
    }

    class PermissionAdapter: EnumJsonAdapter() {
        override fun read(reader: JsonReader?): Permission? {
            return parsePermission(reader)
        }

        private fun parsePermission(jsonReader: JsonReader?): Permission? {
            return jsonReader?.let {
                // The null token is consumed before returning so the enclosing read continues at
                // the next field.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return null
                }
                return Permission.fromString(jsonReader.nextString())
            }
        }
    }
}
