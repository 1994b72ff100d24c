/*
 * Answers a bridge call asking whether one named permission is currently held. invoke hands the
 * params to checkPermission, which resolves the name through Permission.fromName and ends with
 * InvalidParam when the name is null or UNKNOWN. NOTIFICATION and LOCATION are decided by
 * PermissionUtils helpers, and LOCATION first reports Restricted when location is not enabled.
 * Every other permission is checked against its manifest list with the two private helpers. Each
 * path calls finishWithResult once and returns, and every non-error result uses code Success with
 * the status text repeated in msg.
 */
package com.bytedance.android.annie.bridge.method.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bytedance.android.annie.bridge.method.abs.AbsCheckPermissionMethod
import com.bytedance.android.annie.bridge.method.abs.CheckPermissionParamModel
import com.bytedance.android.annie.bridge.method.abs.CheckPermissionResultModel
import com.bytedance.ies.web.jsbridge2.BridgeContext

/**
 * 检查权限状态
 */
class CheckPermissionMethod : AbsCheckPermissionMethod<CheckPermissionParamModel, CheckPermissionResultModel>() {

    override fun invoke(
        params: CheckPermissionParamModel,
        bridgeContext: BridgeContext
    ) {
        checkPermission(params, bridgeContext)
    }

    /**
     * 检查单个权限
     */
    private fun isPermissionGranted(context: Context?, perm: String): Boolean {
        // With no context nothing can be checked, so the permission is reported as not granted.
        if (context == null) {
            return false
        }
        // Only an explicit PERMISSION_DENIED counts as not granted; any other return value is
        // treated as granted.
        return ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_DENIED
    }

    /**
     * 检查多个权限，有任一权限被拒绝则返回false
     */
    private fun isAllPermissionsGranted(context: Context?, permissions: List<String?>): Boolean {
        // The same null-context rule as the single check applies: the whole set is reported as not
        // granted.
        if (context == null) {
            return false
        }

        // Stops at the first denied entry; for CALENDAR, a granted READ_CALENDAR followed by a
        // denied WRITE_CALENDAR returns false on the second pass.
        for (p in permissions) {
            if (p == null) {
                // null permission means unknown permission
                continue
            }
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }

        // Reached when no non-null entry was denied, so an empty list or a list holding only nulls
        // counts as granted.
        return true
    }

    fun checkPermission(params: CheckPermissionParamModel, bridgeContext: BridgeContext) {
        val p = params.permission

        // A missing permission field ends the call with InvalidParam and no status.
        if (p == null) {
            val model = CheckPermissionResultModel().apply {
                this.setCode(CheckPermissionResultModel.Code.InvalidParam)
                this.setMsg("Illegal permission")
            }
            finishWithResult(model)
            return
        }

        // fromName upper-cases with Locale.ROOT, so "camera" resolves to CAMERA, and any name
        // without a matching constant becomes UNKNOWN.
        val permissionEnum = Permission.fromName(p.toString())

        // UNKNOWN is rejected the same way as a missing field, which also keeps its null-only list
        // away from the checks below.
        if (permissionEnum == Permission.UNKNOWN) {
            val model = CheckPermissionResultModel().apply {
                this.setCode(CheckPermissionResultModel.Code.InvalidParam)
                this.setMsg("Illegal permission")
            }
            finishWithResult(model)
            return
        }

        // Notifications are not checked through the manifest list; areNotificationsEnabled2 alone
        // decides between Permitted and Denied.
        if (permissionEnum == Permission.NOTIFICATION) {
            if (PermissionUtils.areNotificationsEnabled2(bridgeContext.context)) {
                val model = CheckPermissionResultModel().apply {
                    this.setCode(CheckPermissionResultModel.Code.Success)
                    this.setStatus(CheckPermissionResultModel.Status.Permitted.toString())
                    this.setMsg(CheckPermissionResultModel.Status.Permitted.toString())
                }
                finishWithResult(model)
            } else {
                val model = CheckPermissionResultModel().apply {
                    this.setCode(CheckPermissionResultModel.Code.Success)
                    this.setStatus(CheckPermissionResultModel.Status.Denied.toString())
                    this.setMsg(CheckPermissionResultModel.Status.Denied.toString())
                }
                finishWithResult(model)
            }
            return
        }

        if (permissionEnum == Permission.LOCATION) {
            // When isLocationEnabled returns false, Restricted is reported and
            // hasLocationPermissions is never called, so a granted location permission can still
            // come back as Restricted.
            if (!PermissionUtils.isLocationEnabled(bridgeContext.context)) {
                val model = CheckPermissionResultModel().apply {
                    this.setCode(CheckPermissionResultModel.Code.Success)
                    this.setStatus(CheckPermissionResultModel.Status.Restricted.toString())
                    this.setMsg(CheckPermissionResultModel.Status.Restricted.toString())
                }
                finishWithResult(model)
                return
            }

            val isPermitted = PermissionUtils.hasLocationPermissions(bridgeContext.context)
            val model = CheckPermissionResultModel().apply {
                this.setCode(CheckPermissionResultModel.Code.Success)
                this.setStatus(if (isPermitted) CheckPermissionResultModel.Status.Permitted.toString() else CheckPermissionResultModel.Status.Denied.toString())
                this.setMsg(if (isPermitted) CheckPermissionResultModel.Status.Permitted.toString() else CheckPermissionResultModel.Status.Denied.toString())
            }
            finishWithResult(model)
            return
        }

        val permissions = permissionEnum.permission
        // A one-entry list such as CAMERA goes through isPermissionGranted, while a longer one
        // such as PHOTOALBUM needs every entry granted through isAllPermissionsGranted.
        val isGranted = if (permissions.size == 1) {
            val perm = permissions.firstOrNull()
            if (perm == null) {
                false
            } else {
                isPermissionGranted(bridgeContext.context, perm)
            }
        } else {
            isAllPermissionsGranted(bridgeContext.context, permissions)
        }

        // A denied permission is still a successful call: code Success with status and msg both
        // set to Denied.
        if (isGranted) {
            val model = CheckPermissionResultModel().apply {
                this.setCode(CheckPermissionResultModel.Code.Success)
                this.setStatus(CheckPermissionResultModel.Status.Permitted.toString())
                this.setMsg(CheckPermissionResultModel.Status.Permitted.toString())
            }
            finishWithResult(model)
        } else {
            val model = CheckPermissionResultModel().apply {
                this.setCode(CheckPermissionResultModel.Code.Success)
                this.setStatus(CheckPermissionResultModel.Status.Denied.toString())
                this.setMsg(CheckPermissionResultModel.Status.Denied.toString())
            }
            finishWithResult(model)
        }
    }
}
