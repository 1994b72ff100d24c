/*
 * Classifies a path segment: the four listed tokens mark a map whose every value is visited,
 * "<idx>" marks an array, and any other text is a plain object key.
 */
package com.bytedance.timon.network.body.decrypt.decoder

enum class BodyStructType {
    OBJECT,
    MAP,
    ARRAY;

    companion object {
        fun fromToken(value: String): BodyStructType {
            return when (value) {
                "<id>",
                "<norm>",
                "<form>",
                "<cn_key>" -> {
                    MAP
                }
                "<idx>" -> {
                    ARRAY
                }
                else -> {
                    OBJECT
                }
            }
        }
    }
}
