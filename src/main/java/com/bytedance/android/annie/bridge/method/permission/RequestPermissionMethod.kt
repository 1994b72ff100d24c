/*
 * Answers a bridge call asking for a runtime permission and reports back one result model with a
 * code, a status and a message. The requested name is mapped to a Permission, and each kind then
 * takes its own path. Notifications open the app details screen and are checked again when the
 * activity resumes. Location and other permissions go through the PermissionService, with a local
 * callback only when no container is held; with a container, results come back through the
 * container's callback, which is registered at construction. The context and last lifecycle event
 * are kept as fields so that the later lifecycle callback can finish the call.
 */
package com.bytedance.android.annie.bridge.method.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.abs.AbstractBridgeMethod
import com.bytedance.android.annie.bridge.method.abs.RequestPermissionParamModel
import com.bytedance.android.annie.bridge.method.abs.RequestPermissionResultModel
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.service.permission.PermissionCallback
import com.bytedance.android.annie.service.permission.PermissionService
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext

class RequestPermissionMethod : AbstractBridgeMethod<RequestPermissionParamModel, RequestPermissionResultModel> {

    /**
     * Decides how results come back: when null, each service request gets its own
     * PermissionCallback; when set, the service is passed a null callback.
     */
    private var container: HybridFragment? = null
    /**
     * Written on every requestPermission call and read later in handleLifecycleEvent, which has no
     * other way to reach the bridge context.
     */
    private var context: Context? = null
    /**
     * Holds only ON_PAUSE or ON_RESUME. It is cleared after the notification check finishes, so
     * the next settings trip starts fresh.
     */
    private var lastLifecycleEvent: Lifecycle.Event? = null

    /**
     * Only a ContainerFragment can receive the callback; any other HybridFragment, or none, leaves
     * nothing registered.
     */
    private fun registerPermissionCallback() {
        // Called from the constructors once container is assigned
        (container as? ContainerFragment)?.setPermissionCallback(object : PermissionResultCallback {
            override fun onRequestPermissionsResult(
                requestCode: Int,
                permissions: Array<String>,
                grantResults: IntArray
            ) {
                // Results carrying any other request code are ignored, so this call is not
                // finished by them.
                when (requestCode) {
                    REQUEST_PERMISSION_CODE -> {
                        val result = RequestPermissionResultModel().apply {
                            code = RequestPermissionResultModel.Code.Success
                            // Permitted only when every entry in grantResults is granted; a single
                            // denial yields Denied.
                            status = if (PermissionUtils.allGranted(grantResults))
                                RequestPermissionResultModel.Status.Permitted.toString()
                            else
                                RequestPermissionResultModel.Status.Denied.toString()
                            msg = "Request Permission Success !"
                        }
                        finishWithResult(result)
                    }
                }
            }
        })
    }

    /**
     * Lazy so the same observer instance is both added and removed; a new instance would not match
     * in removeObserver and would stay attached.
     */
    private val lifecycleObserver: LifecycleObserver by lazy {
        GenericLifecycleObserver { source, event ->
            handleLifecycleEvent(event)
        }
    }

    constructor(container: HybridFragment? = null) {
        this.container = container
        // Must run after container is assigned, because registration casts that field.
        registerPermissionCallback()
    }

    constructor(providerFactory: ContextRegistry) {
        // If the registry has no HybridFragment, container stays null and the per-request
        // callbacks are used instead.
        providerFactory.getInstance(HybridFragment::class.java)?.let { container = it }
        registerPermissionCallback()
    }

    override fun invoke(params: RequestPermissionParamModel, bridgeContext: BridgeContext) = requestPermission(params as RequestPermissionParamModel, bridgeContext)

    fun requestPermission(paramModel: RequestPermissionParamModel, bridgeContext: BridgeContext) {
        context = bridgeContext.context

        val promptMethod = paramModel.permission
        // Shared by both invalid-input exits below; each sets its message before finishing.
        val failedResult = RequestPermissionResultModel().apply { code = RequestPermissionResultModel.Code.InvalidParam }
        if (promptMethod == null) {
            failedResult.apply { msg = "Illegal permission" }
            finishWithResult(failedResult)
            return
        }

        // Names that match no known permission come back as UNKNOWN and get the same InvalidParam
        // answer as a missing name.
        val permission = Permission.fromName(promptMethod.toString())
        if (permission == Permission.UNKNOWN) {
            failedResult.apply { msg = "Illegal permission" }
            finishWithResult(failedResult)
            return
        } else if (permission == Permission.NOTIFICATION) {
            // Already enabled: answers at once without leaving the page.
            if (PermissionUtils.areNotificationsEnabled2(bridgeContext.context)) {
                val permittedResult = RequestPermissionResultModel().apply {
                    code = RequestPermissionResultModel.Code.Success
                    msg = RequestPermissionResultModel.Status.Permitted.toString()
                    status = RequestPermissionResultModel.Status.Permitted.toString()
                }
                finishWithResult(permittedResult)
            } else {
                val context = bridgeContext.context
                if (context is FragmentActivity) {
                    val activity = context
                    // The observer waits for the user to come back from the settings screen; a
                    // non-FragmentActivity context gets no observer, so no later answer is sent.
                    activity.lifecycle.addObserver(lifecycleObserver)
                }
                openPermissionSettings(bridgeContext.context)
            }

            return
        } else if (permission == Permission.LOCATION) {
            val permissionStatus = PermissionUtils.getPermissionStatus(bridgeContext.context)
            // Settled states are returned directly as lowercase names, e.g. PERMITTED gives
            // "permitted". Any other status falls through to a new request.
            if (permissionStatus == PermissionStatus.PERMITTED || permissionStatus == PermissionStatus.DENIED) {
                val result = RequestPermissionResultModel().apply {
                    code = RequestPermissionResultModel.Code.Success
                    status = permissionStatus.name.lowercase()
                    msg = permissionStatus.name.lowercase()
                }
                finishWithResult(result)
                return
            }
            if (bridgeContext.context is Activity) {
                // With a container present, callback is null and this method does not build the
                // answer here.
                val callback: PermissionCallback? = if (container == null) object : PermissionCallback {
                    override fun onPermissionResult(success: Boolean, results: Map<String, PermissionStatus>) {
                        if (success) {
                            val grantedResult = RequestPermissionResultModel().apply {
                                code = RequestPermissionResultModel.Code.Success
                                status = RequestPermissionResultModel.Status.Permitted.toString()
                                msg = "permission is allGranted"
                            }
                            finishWithResult(grantedResult)
                        } else {
                            val activity = bridgeContext.context as? FragmentActivity
                            if (activity != null) {
                                // Denied if either location permission has no rationale to show.
                                // For example, coarse true and fine false still gives Denied. Only
                                // when both return true does it fall to Undetermined.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    val deniedResult = RequestPermissionResultModel().apply {
                                        code = RequestPermissionResultModel.Code.Success
                                        status = RequestPermissionResultModel.Status.Denied.toString()
                                        msg = "permission is DENIED"
                                    }
                                    finishWithResult(deniedResult)
                                    return
                                }
                            }

                            // Also reached when the context is not a FragmentActivity, since the
                            // rationale cannot be checked then.
                            val undeterminedResult = RequestPermissionResultModel().apply {
                                code = RequestPermissionResultModel.Code.Success
                                status = RequestPermissionResultModel.Status.Undetermined.toString()
                                msg = "permission is UNDETERMINED"
                            }

                            finishWithResult(undeterminedResult)
                        }
                    }
                } else null

                // Both coarse and fine location are asked for together, in one request.
                Annie.getService(PermissionService::class.java)
                    .requestPermissions(bridgeContext.context as Activity, container, callback,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
            }
            return
        } else {
            // Null entries in the permission list are dropped before the check, as they are again
            // before the request.
            if (Annie.getService(PermissionService::class.java).hasPermissions(bridgeContext.context, *permission.permission.filterNotNull().toTypedArray())) {
                val grantedResult = RequestPermissionResultModel().apply {
                    code = RequestPermissionResultModel.Code.Success
                    status = RequestPermissionResultModel.Status.Permitted.toString()
                    msg = RequestPermissionResultModel.Status.Permitted.toString()
                }
                finishWithResult(grantedResult)
            } else {
                // The bizKey is passed but not read by requestSystemPermissions.
                requestSystemPermissions(bridgeContext.context, permission.permission, bridgeContext.bizKey)
            }
        }
    }

    private fun requestSystemPermissions(context: Context, permissions: List<String?>, bizKey: String) {
        // A non-Activity context sends no request and no result.
        if (context is Activity) {
            val permissionService = Annie.getService(PermissionService::class.java)
            val permissionCallback: PermissionCallback? = if (container == null) object : PermissionCallback {
                override fun onPermissionResult(success: Boolean, results: Map<String, PermissionStatus>) {
                    val result = RequestPermissionResultModel().apply {
                        code = RequestPermissionResultModel.Code.Success
                        // Order matters: full success wins, then any UNDETERMINED entry, and only
                        // then Denied. For example, one DENIED and one UNDETERMINED gives
                        // Undetermined.
                        status = if (success)
                            RequestPermissionResultModel.Status.Permitted.toString()
                        else if (hasUndetermined(results))
                            RequestPermissionResultModel.Status.Undetermined.toString()
                        else
                            RequestPermissionResultModel.Status.Denied.toString()
                        msg = "Request Permission Success !"
                    }
                    finishWithResult(result)
                }

                fun hasUndetermined(results: Map<String, PermissionStatus>): Boolean {
                    return results.values.any { it == PermissionStatus.UNDETERMINED }
                }

            } else null

            permissionService.requestPermissions(context, container, permissionCallback, *permissions.filterNotNull().toTypedArray())
        }
    }

    private fun handleLifecycleEvent(event: Lifecycle.Event) {
        // Without a stored context the check cannot run, so any lifecycle event ends the call with
        // Failed.
        if (context == null) {
            val result = RequestPermissionResultModel().apply {
                code = RequestPermissionResultModel.Code.Failed
                msg = "context is null"
            }
            return finishWithResult(result)
        }
        when (event) {
            Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE -> {
                // Only a pause followed by a resume counts as the return from settings. Leaving
                // gives ON_PAUSE, which is stored; coming back gives ON_RESUME and the result. A
                // resume with no pause before it is only recorded.
                if (lastLifecycleEvent == Lifecycle.Event.ON_PAUSE && event == Lifecycle.Event.ON_RESUME) {
                    lastLifecycleEvent = null
                    (context as? FragmentActivity)?.lifecycle?.removeObserver(lifecycleObserver)
                    val permitted = PermissionUtils.areNotificationsEnabled2(context!!)
                    val result = RequestPermissionResultModel().apply {
                        code = RequestPermissionResultModel.Code.Success
                        msg = "request success"
                        // Still disabled is reported as Undetermined rather than Denied.
                        status = if (permitted) RequestPermissionResultModel.Status.Permitted.toString() else RequestPermissionResultModel.Status.Undetermined.toString()
                    }
                    finishWithResult(result)
                } else {
                    lastLifecycleEvent = event
                }
            }
            else -> {}
        }
    }

    /**
     * Used only for notifications, where the user turns the setting on by hand on the app details
     * screen.
     */
    private fun openPermissionSettings(context: Context) {
        val appDetailsIntent = PermissionUtils.getAppDetailsIntent(context)
        context.startActivity(appDetailsIntent)
    }

    companion object {

        /**
         * The request code the container callback accepts; only results carrying it finish the
         * call.
         */
        private const val REQUEST_PERMISSION_CODE = 200
    }
}
