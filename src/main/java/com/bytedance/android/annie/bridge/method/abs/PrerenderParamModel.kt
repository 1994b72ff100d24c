/*
 * Holds the JSON parameters of a prerender call. Gson fills each field by its serialized name, and
 * the strategy field is read through StrategyAdapter, which maps the text to a Strategy without
 * regard to case.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.android.annie.bridge.method.util.EnumJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

class PrerenderParamModel {
    @SerializedName("schema")
    val schema: String? = null
    @SerializedName("strategy")
    @JsonAdapter(StrategyAdapter::class)
    val strategy: Strategy? = Strategy.Onidle
    @SerializedName("expiredTime")
    val expiredTime: Int? = 10

    enum class Strategy {
        Immediately,
        Onidle,
        ;

        override fun toString(): String {
            return when (this) {
                Immediately -> "immediately"
                Onidle -> "onidle"
                else -> ""
            }
        }

        companion object {
            /**
             * Matching ignores case, so "IMMEDIATELY" gives Immediately; toString produces the
             * lowercase form this accepts.
             */
            fun fromString(value: String): Strategy? {
                return when {
                    value.equals("immediately", true) -> Strategy.Immediately
                    value.equals("onidle", true) -> Strategy.Onidle
                    else -> null
                }
            }
        }
    }

    class StrategyAdapter: EnumJsonAdapter() {
        override fun read(reader: JsonReader?): Strategy? {
            return parseStrategy(reader)
        }

        private fun parseStrategy(jsonReader: JsonReader?): Strategy? {
            return jsonReader?.let {
                // The null token is consumed so the reader stays in step with the stream.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return null
                }
                return Strategy.fromString(jsonReader.nextString())
            }
        }
    }
}
