/*
 * Passes the runtime's permission checks and requests to the object returned by e_2.b(). Each
 * request wraps the caller's OnPermissionCallback in a PermissionResultAdapter, so the two a
 * callbacks of f_2 become onResult calls. The result is either every requested permission as
 * GRANTED with true, or one permission as DENIED with false.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.PermissionState

class HostPermissionDependImpl : IHostPermissionDepend {
    override fun isPermissionAllGranted(context: Context, vararg permission: String?): Boolean {
        // The vararg arrives as an Array<out String?> and is passed on as is; the Boolean comes
        // back unchanged.
        return com.ss.android.common.app.permission.e_2.b().a(context,permission)
    }

    override fun requestPermission(
        activity: Activity,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        bridgeName: String,
        permissions: Array<out String>,
        mOnPermissionCallback: OnPermissionCallback
    ) {
        com.ss.android.common.app.permission.e_2.b().a(activity,permissions, PermissionResultAdapter(mOnPermissionCallback,permissions))
    }
    class PermissionResultAdapter(private  val mOnPermissionCallback: OnPermissionCallback,private val permissions: Array<out String>):com.ss.android.common.app.permission.f_2() {


        /**
         * One GRANTED entry per requested name, e.g. [CAMERA, RECORD_AUDIO] gives two entries and
         * true; a duplicate name collapses to one key.
         */
        override fun a() {
            //condition : 是否所有权限都允许
            val permissionMap =
                permissions.associateWith { PermissionState.GRANTED}
            mOnPermissionCallback.onResult(true, permissionMap)
        }


        override fun a(permission: String) {
            // Only the single permission passed in is reported, so the other requested names are
            // absent from the map.
            mOnPermissionCallback.onResult(false, mapOf(permission to PermissionState.DENIED))
        }

    }
}
