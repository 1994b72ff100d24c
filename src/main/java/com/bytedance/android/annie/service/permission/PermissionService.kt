/*
 * Contract for checking and requesting runtime permissions. requestPermissions takes an activity,
 * an optional HybridFragment and an optional callback for the result. Both methods accept any
 * number of permission names.
 */
package com.bytedance.android.annie.service.permission

import android.app.Activity
import android.content.Context
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.service.AnnieService

interface PermissionService : AnnieService {

    fun hasPermissions(context: Context, vararg permission: String): Boolean

    fun requestPermissions(activity: Activity,
                           fragment : HybridFragment?,
                           callback: PermissionCallback?,
                           vararg permission: String)
}
