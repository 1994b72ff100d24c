/*
 * Compares two version strings by wrapping each in Version, optionally from a character offset,
 * and returning Version.compareTo's result.
 */
package com.bytedance.sdk.account.bus.util

object VersionUtils {

    /**
     * 比较两个版本的大小。
     */
    @JvmStatic
    fun compareVersion(version1: String, version2: String): Int {
        // Both strings are compared from their first character, offset zero.
        return compareVersion(version1, 0, version2, 0)
    }

    /**
     * 比较从两个字符串的第几位开始比较大小。
     * 第一个字符串从 [offset1] 开始比较，第二个字符串从 [offset2] 开始比较。
     */
    @JvmStatic
    fun compareVersion(version1: String, offset1: Int, version2: String, offset2: Int): Int {
        return Version(version1, offset1).compareTo(Version(version2, offset2))
    }

}
