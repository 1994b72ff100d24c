/*
 * Holds one log entry's message, level (default 1) and tag (default "Internal"). toString labels
 * the entry LatchLogModel.
 */
package com.bytedance.android.latch.internal.model

/**
 * A log model
 */
class LogModel(
    val message: String,
    val level: Int = 1,
    val tag: String = "Internal"
) {
    override fun toString(): String {
        return "LatchLogModel(level='$level', tag='$tag', message='$message')"
    }
}
