/*
 * Describes the JSON parameters of a log report: a message, a tag, a level and an optional code
 * position. Gson fills fields by serialized name; the level goes through LevelAdapter, which reads
 * a string and maps it with Level.fromString, and codePosition is a nested object read field by
 * field.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.android.annie.bridge.method.util.EnumJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

class ReportALogParamModel {
    @SerializedName("message")
    val message: String? = null
    @SerializedName("level")
    @JsonAdapter(LevelAdapter::class)
    val level: Level? = null
    @SerializedName("tag")
    val tag: String? = null
    @SerializedName("codePosition")
    val codePosition: CodePosition? = null

    enum class Level {
        Error,
        Warn,
        Debug,
        Verbose,
        Info,
        ;

        override fun toString(): String {
            return when (this) {
                Error -> "error"
                Warn -> "warn"
                Debug -> "debug"
                Verbose -> "verbose"
                Info -> "info"
                else -> ""
            }
        }

        companion object {
            /**
             * Each name is checked ignoring case, so "WARN" gives Warn and "fatal" gives null.
             */
            fun fromString(value: String): Level? {
                return when {
                    value.equals("error", true) -> Level.Error
                    value.equals("warn", true) -> Level.Warn
                    value.equals("debug", true) -> Level.Debug
                    value.equals("verbose", true) -> Level.Verbose
                    value.equals("info", true) -> Level.Info
                    else -> null
                }
            }
        }
    }

    class LevelAdapter: EnumJsonAdapter() {
        override fun read(reader: JsonReader?): Level? {
            return parseLevel(reader)
        }

        private fun parseLevel(jsonReader: JsonReader?): Level? {
            return jsonReader?.let {
                // A JSON null is consumed and yields null; any other token is read with
                // nextString, so a number token like 3 becomes the text "3" and maps to null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return null
                }
                return Level.fromString(jsonReader.nextString())
            }
        }
    }

    class CodePosition {
        @SerializedName("file")
        val file: String? = null
        @SerializedName("line")
        val line: Int? = null
        @SerializedName("function")
        val function: String? = null
    }
}
