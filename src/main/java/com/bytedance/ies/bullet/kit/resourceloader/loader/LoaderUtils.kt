package com.bytedance.ies.bullet.kit.resourceloader.loader

/**
 * Checks on a schema's resource values.
 */
object LoaderUtils {
    /** A value is usable when it is neither missing nor blank. */
    fun isValid(value: String?): Boolean = !value.isNullOrBlank()
}
