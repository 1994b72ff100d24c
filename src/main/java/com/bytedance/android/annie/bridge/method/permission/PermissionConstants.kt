package com.bytedance.android.annie.bridge.method.permission

/**
 * Expands a permission name into the manifest permissions behind it: a bridge permission name
 * (such as "camera" or "location") gives its group, any other name stands for itself.
 */
object PermissionConstants {

    fun getPermissionGroup(permission: String): Array<String> {
        val group = Permission.values().firstOrNull { it != Permission.UNKNOWN && it.name.equals(permission, true) }
        return group?.permission?.filterNotNull()?.filter { it.isNotEmpty() }?.toTypedArray() ?: arrayOf(permission)
    }
}
