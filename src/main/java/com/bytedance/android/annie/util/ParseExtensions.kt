package com.bytedance.android.annie.util

/**
 * ParseUtils as extensions of the text being parsed.
 */
fun String?.parseInt(dft: Int): Int = ParseUtils.parseInt(this, dft)

fun String?.parseBoolean(dft: Boolean): Boolean = ParseUtils.parseBoolean(this, dft)

fun String?.parseFloat(dft: Float): Float = ParseUtils.parseFloat(this, dft)

fun String?.parseLong(): Long = ParseUtils.parseLong(this)
