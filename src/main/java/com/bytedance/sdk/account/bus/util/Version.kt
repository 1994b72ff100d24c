package com.bytedance.sdk.account.bus.util

/**
 * A dotted version read from [offset] on: "1.10.2" is 1, 10, 2. Each part counts by its leading digits (none is 0),
 * and a missing part is 0, so "1.2" equals "1.2.0" and "1.10" is newer than "1.9".
 */
class Version(version: String, offset: Int) : Comparable<Version> {
    private val parts: List<Int> = version.substring(offset).split('.').map { part ->
        part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0
    }

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) {
                return diff
            }
        }
        return 0
    }
}
