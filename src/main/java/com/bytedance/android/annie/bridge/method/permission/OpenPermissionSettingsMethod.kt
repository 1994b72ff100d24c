/*
 * Sends the user to a system settings screen for a named permission and reports the permission's
 * status after they come back. openPermissionSettings resolves the name and answers at once with
 * InvalidParam, or with "permitted" if the permission is already held. Otherwise it stores the
 * permission and context in fields, adds the lifecycle observer when the context is a
 * FragmentActivity, and starts a settings intent. The observer passes lifecycle events to
 * onLifecycleEvent, which on an ON_PAUSE followed by an ON_RESUME removes the observer, re-reads
 * the status through getPermissionStatus and finishes with its lower-case name. The fields are
 * shared by each call on this instance and hold the values of the latest one.
 */
package com.bytedance.android.annie.bridge.method.permission

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.android.annie.bridge.method.abs.AbsOpenPermissionSettingsMethod
import com.bytedance.android.annie.bridge.method.abs.OpenPermissionSettingsParamModel
import com.bytedance.android.annie.bridge.method.abs.OpenPermissionSettingsResultModel
import com.bytedance.ies.web.jsbridge2.BridgeContext

/**
 * 打开权限设置入口
 */
class OpenPermissionSettingsMethod : AbsOpenPermissionSettingsMethod<OpenPermissionSettingsParamModel, OpenPermissionSettingsResultModel>() {

    // the last ON_PAUSE / ON_RESUME lifecycle event received
    private var lastEvent: Lifecycle.Event? = null
    /**
     * Read by the observer; it is set in openPermissionSettings before the observer can be added.
     */
    private var context: Context? = null
    /**
     * Paired with context: the observer does nothing until both are non-null.
     */
    private var permission: Permission? = null
    /**
     * Created lazily once, so addObserver and removeObserver receive the same instance, which
     * removal needs.
     */
    private val lifecycleObserver: LifecycleObserver by lazy {
        object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Events that arrive before both fields are set are dropped.
                if (context != null && permission != null) {
                    onLifecycleEvent(
                        event,
                        permission!!,
                        context!!
                    )
                }
            }
        }
    }

    override fun invoke(params: OpenPermissionSettingsParamModel, bridgeContext: BridgeContext) {
        openPermissionSettings(params, bridgeContext)
    }

    private fun onLifecycleEvent(
        event: Lifecycle.Event,
        permission: Permission,
        context: Context
    ) {
        // 如果两个事件不是连续的前后台切换事件，则不处理
        if (event != Lifecycle.Event.ON_RESUME && event != Lifecycle.Event.ON_PAUSE) {
            // Other events are ignored and leave lastEvent unchanged, so an ON_STOP between a
            // pause and a resume does not break the pair.
            return
        }

        // Trace: adding the observer to a resumed activity replays ON_RESUME, so lastEvent becomes
        // ON_RESUME; leaving for settings sets it to ON_PAUSE; returning then fires this branch.
        if (lastEvent == Lifecycle.Event.ON_PAUSE
            && event == Lifecycle.Event.ON_RESUME
        ) {
            // 上一个事件是PAUSE，当前是RESUME
            lastEvent = null

            // 移除生命周期观察者，避免多次触发
            (context as? FragmentActivity)?.lifecycle?.removeObserver(lifecycleObserver)
            // 获取最新权限状态
            val curPermissionStatus = getPermissionStatus(context, permission)

            // The enum name is lower-cased, so PERMITTED is sent as "permitted" in both msg and
            // status.
            val model = OpenPermissionSettingsResultModel().apply {
                this.setCode(OpenPermissionSettingsResultModel.Code.Success)
                this.setMsg(curPermissionStatus.name.lowercase())
                this.setStatus(curPermissionStatus.name.lowercase())
            }
            finishWithResult(model)
        } else {
            // Any pair other than pause-then-resume only records the event and waits.
            lastEvent = event
        }
    }

    private fun getPermissionStatus(
        context: Context,
        permission: Permission
    ): PermissionStatus {
        return when (permission) {
            Permission.NOTIFICATION -> {
                if (PermissionUtils.areNotificationsEnabled2(context)) {
                    PermissionStatus.PERMITTED
                } else {
                    // Disabled notifications map to UNDETERMINED, not DENIED.
                    PermissionStatus.UNDETERMINED
                }
            }
            Permission.LOCATION -> {
                // Location status comes entirely from PermissionUtils, including any RESTRICTED
                // result.
                PermissionUtils.getPermissionStatus(context)
            }
            else -> {
                val permissions = permission.permission
                // The same single-versus-multiple split as the check method, using the
                // PermissionUtils versions.
                val isGranted = if (permissions.size == 1) {
                    val perm = permissions.firstOrNull()
                    if (perm == null) {
                        false
                    } else {
                        PermissionUtils.isPermissionGranted(context, perm)
                    }
                } else {
                    PermissionUtils.arePermissionsGranted(context, permissions)
                }
                // When the permission is not granted, the rationale flag separates the outcomes:
                // true gives DENIED and false gives UNDETERMINED.
                val shouldShowRational =
                    PermissionUtils.shouldShowRationale(context, permissions)
                if (isGranted) {
                    PermissionStatus.PERMITTED
                } else if (shouldShowRational) {
                    PermissionStatus.DENIED
                } else {
                    PermissionStatus.UNDETERMINED
                }
            }
        }
    }

    fun openPermissionSettings(
        params: OpenPermissionSettingsParamModel,
        bridgeContext: BridgeContext
    ) {
        val p = params.getPermission()
        if (p == null) {
            val model = OpenPermissionSettingsResultModel().apply {
                this.setCode(OpenPermissionSettingsResultModel.Code.InvalidParam)
                this.setMsg("Illegal permission")
            }
            finishWithResult(model)
            return
        }
        val permissionEnum = Permission.fromName(p.toString())
        // Both fields are assigned before the UNKNOWN check, so they hold this call's values even
        // when it ends with InvalidParam.
        permission = permissionEnum
        context = bridgeContext.context
        if (permissionEnum == Permission.UNKNOWN) {
            val model = OpenPermissionSettingsResultModel().apply {
                this.setCode(OpenPermissionSettingsResultModel.Code.InvalidParam)
                this.setMsg("Illegal permission")
            }
            finishWithResult(model)
            return
        }

        val curPermissionStatus = getPermissionStatus(bridgeContext.context, permissionEnum)
        // An already permitted permission is answered immediately; no observer is added and no
        // settings screen opens.
        if (curPermissionStatus == PermissionStatus.PERMITTED) {
            val model = OpenPermissionSettingsResultModel().apply {
                this.setCode(OpenPermissionSettingsResultModel.Code.Success)
                this.setMsg(PermissionStatus.PERMITTED.name.lowercase())
                this.setStatus(PermissionStatus.PERMITTED.name.lowercase())
            }
            finishWithResult(model)
            return
        }

        // 监听生命周期，注册生命周期事件监听
        (bridgeContext.context as? FragmentActivity)?.lifecycle?.addObserver(lifecycleObserver)
        // Only LOCATION with status DENIED opens location settings, NOTIFICATION opens the
        // app-details intent, and every other case opens the security-center intent.
        if (permissionEnum == Permission.LOCATION
            && curPermissionStatus == PermissionStatus.DENIED
        ) {
            openLocationSettings(bridgeContext.context)
        } else if (permissionEnum == Permission.NOTIFICATION) {
            openNotificationSettings(bridgeContext.context)
        } else {
            openAppSettings(bridgeContext.context)
        }
    }

    /**
     * Despite the name, this uses PermissionUtils.getSecurityCenterIntent.
     */
    private fun openAppSettings(context: Context) {
        val intent = PermissionUtils.getSecurityCenterIntent(context)
        context.startActivity(intent)
    }

    /**
     * This uses PermissionUtils.getAppDetailsIntent.
     */
    private fun openNotificationSettings(context: Context) {
        val intent = PermissionUtils.getAppDetailsIntent(context)
        context.startActivity(intent)
    }

    private fun openLocationSettings(context: Context) {
        val intent = PermissionUtils.getLocationSettingsIntent(context)
        context.startActivity(intent)
    }
}
