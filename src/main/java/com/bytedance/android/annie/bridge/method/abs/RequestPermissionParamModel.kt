package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.android.annie.bridge.method.util.EnumJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

class RequestPermissionParamModel {
    /**
     * A missing, null or unrecognised permission string all leave this null, so callers must
     * handle null.
     */
    @SerializedName("permission")
    @JsonAdapter(PermissionAdapter::class)
    val permission: Permission? = null

    /**
     * Calendar, ReadCalendar and WriteCalendar are separate values; "calendar" never matches the
     * read or write variants.
     */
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

        override fun toString(): String {
            return when (this) {
                Camera -> "camera"
                Microphone -> "microphone"
                // Wire names mix cases ("photoAlbum", "read_calendar"); toString must return
                // exactly these so they round-trip through fromString.
                PhotoAlbum -> "photoAlbum"
                Vibrate -> "vibrate"
                Notification -> "notification"
                Location -> "location"
                Calendar -> "calendar"
                com.bytedance.android.annie.bridge.method.abs.RequestPermissionParamModel.Permission.ReadCalendar -> "read_calendar"
                com.bytedance.android.annie.bridge.method.abs.RequestPermissionParamModel.Permission.WriteCalendar -> "write_calendar"
                else -> ""
            }
        }

        companion object {
            fun fromString(str: String): Permission? {
                // Comparison ignores case, so "PhotoAlbum" also maps to PhotoAlbum.
                return when {
                    str.equals("camera", true) -> Permission.Camera
                    str.equals("microphone", true) -> Permission.Microphone
                    str.equals("photoAlbum", true) -> Permission.PhotoAlbum
                    str.equals("vibrate", true) -> Permission.Vibrate
                    str.equals("notification", true) -> Permission.Notification
                    str.equals("location", true) -> Permission.Location
                    str.equals("calendar", true) -> Permission.Calendar
                    str.equals("read_calendar", true) -> com.bytedance.android.annie.bridge.method.abs.RequestPermissionParamModel.Permission.ReadCalendar
                    str.equals("write_calendar", true) -> com.bytedance.android.annie.bridge.method.abs.RequestPermissionParamModel.Permission.WriteCalendar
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
                // Consume the null token first; nextString would throw on it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return null
                }
                // A bare number is read as its text, which matches no name and gives null.
                return Permission.fromString(jsonReader.nextString())
            }
        }
    }
}
