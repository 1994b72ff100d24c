/*
 * Callback reporting which requested permissions were granted and which were denied.
 */
package com.bytedance.bd.permission.wapper

interface PermissionCallback {
    fun onGranted(vararg permissions: String)
    fun onDenied(vararg permissions: String)
}
