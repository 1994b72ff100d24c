/*
 * Answers a bridge request for a named permission with one of three status strings, "permitted",
 * "denied" or "undetermined", delivered through the CompletionBlock. handle maps the name to a
 * Permission constant and then takes one of three paths. For notifications it opens the system
 * settings and, when it can observe the activity's lifecycle, holds the callback until the page
 * resumes. For location it checks the device switch and the grants, then asks a host location
 * depend that reports through LocationGrantCallback. Every other permission goes through the host
 * permission depend. The pending callback and the last lifecycle event are fields shared by handle
 * and handleLifecycleEvent, so a second notification request overwrites the first pending
 * callback.
 */
package com.bytedance.sdk.xbridge.cn.permission.idl_bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.xbridge.cn.permission.request.RequestPermissionMethod
import com.bytedance.sdk.xbridge.cn.permission.request.RequestPermissionMethod.PermissionParams
import com.bytedance.sdk.xbridge.cn.permission.request.RequestPermissionMethod.PermissionResult
import com.bytedance.sdk.xbridge.cn.permission.utils.HostPermissionDepends
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.factory.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionGrantCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.PermissionState
import com.bytedance.sdk.xbridge.cn.utils.ContextHelper
import com.bytedance.sdk.xbridge.cn.utils.DependProvider
import java.util.Locale

class XRequestPermissionMethod : RequestPermissionMethod() {

    /**
     * Callback held while the notification settings screen is open; handle sets it and
     * handleLifecycleEvent consumes and clears it.
     */
    private var completionBlock: CompletionBlock<PermissionResult>? = null

    /**
     * Records whether the latest pause-or-resume event was a pause, so a result is sent only on a
     * resume that follows a pause.
     */
    private var lastLifecycleEvent: Lifecycle.Event? = null

    /**
     * Location services switched off gives "denied" whatever the grants are; services on with both
     * grants gives "permitted"; otherwise the status stays "undetermined", which is the only case
     * where handle goes on to ask.
     */
    private fun getLocationPermissionStatus(context: Context): String {
        var status = "undetermined"
        when {
            !isLocationEnabled(context) -> {
                status = "denied"
            }
            hasLocationPermission(context) -> {
                status = "permitted"
            }
            else -> {}
        }
        return status
    }

    /**
     * Chooses the check by SDK level: P and later ask LocationManager, KitKat up to P reads
     * LOCATION_MODE, and older levels read the allowed-providers list.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        var locationMode = 0
        val locationProviders: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (lm != null) {
                return lm.isLocationEnabled
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure to read the setting is treated as location being off.
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            // A null or empty providers list means no provider is enabled.
            return !TextUtils.isEmpty(locationProviders)
        }
        // Reached only on P and later when no LocationManager was returned.
        return false
    }

    private fun hasLocationPermission(context: Context): Boolean {
        // -1 is PackageManager.PERMISSION_DENIED, so the result is true only when both coarse and
        // fine location are granted.
        return !(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == -1
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == -1)
    }

    /**
     * A null context or a thrown exception leaves isEnabled false. Disabled notifications are
     * reported as "undetermined", never as "denied".
     */
    private fun getNotificationStatus(context: Context?): String {
        var isEnabled = false
        try {
            if (context != null) {
                isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (isEnabled) "permitted" else "undetermined"
    }

    private fun openNotificationSettings(context: Context){
        context.startActivity(HostPermissionDepends.getNotificationSettingsIntent(context))
    }

    // Reports the notification status once the page resumes after the settings screen was opened
    private fun handleLifecycleEvent(observer: LifecycleObserver, bridgeContext: BridgeCallContext, event: Lifecycle.Event) {
        // Events other than pause and resume are ignored and leave lastLifecycleEvent unchanged.
        if(event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE){
            // A resume with no pause before it is only recorded. For example, adding the observer
            // to an already resumed activity replays ON_RESUME first. Leaving for settings then
            // gives ON_PAUSE, and returning gives ON_RESUME, which reports the result.
            if(lastLifecycleEvent == Lifecycle.Event.ON_PAUSE && event == Lifecycle.Event.ON_RESUME) {
                lastLifecycleEvent = null
                val context = bridgeContext.activity
                (context as? FragmentActivity)?.lifecycle?.removeObserver(observer)
                val status = getNotificationStatus(context)
                completionBlock?.let { cb ->
                    val result = ModelCreator.create(PermissionResult::class)
                    result.setStatus(status)
                    cb.onSuccess(result)
                }
                // Cleared so that a stray resume cannot call the same callback a second time.
                completionBlock = null
            }else{
                lastLifecycleEvent = event
            }
        }
    }

    override fun handle(bridgeContext: BridgeCallContext, params: PermissionParams, callback: CompletionBlock<PermissionResult>) {
        // Created lazily so that only the notification path builds an observer. The observer
        // passes itself along so that handleLifecycleEvent can remove it.
        val lifeCycleMonitorListener = lazy<GenericLifecycleObserver> {
            object : GenericLifecycleObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    handleLifecycleEvent(this, bridgeContext, event)
                }
            }
        }
        // A null or unrecognised name becomes UNKNOWN and fails with code -3.
        var permission = Permission.fromName(params.getPermission())
        if (permission == Permission.UNKNOWN) {
            callback.onFailure(-3, "Illegal permission")
            return
        }

        val context = bridgeContext.activity
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }

        // 通知权限
        if (permission == Permission.NOTIFICATION) {
            var status = getNotificationStatus(context)
            // If notifications are already enabled, the result is returned at once and no settings
            // screen opens.
            if(status != "permitted") {
                // The result can be deferred only for a FragmentActivity. Other activities get the
                // current status, here "undetermined", right away.
                val lifecycle = (context as? FragmentActivity)?.lifecycle
                if (lifecycle != null) {
                    completionBlock = callback
                    lifecycle.addObserver(lifeCycleMonitorListener.value)
                } else {
                    val result = ModelCreator.create(PermissionResult::class)
                    result.setStatus(status)
                    callback.onSuccess(result)
                }
                // Settings open in both cases, even when the result has already been sent.
                openNotificationSettings(context)
            }else{
                val result = ModelCreator.create(PermissionResult::class)
                result.setStatus(status)
                callback.onSuccess(result)
            }
            return
        }

        if (permission == Permission.LOCATION) {
            var status = getLocationPermissionStatus(context)
            // Only "undetermined" leads to a request. "denied" at this point means location
            // services are off, which a permission prompt cannot change.
            if(!(status == "permitted" || status == "denied")) {
                val locationDepend = DependProvider.getLocationPermissionDepend(bridgeContext)
                if (locationDepend == null) {
                    callback.onFailure(0, "Location permission depend not provided in host")
                    return
                }
                // The outcome comes back through LocationGrantCallback, which sends the status.
                // Nothing is sent on this path from handle itself.
                locationDepend.requestPermission(context, bridgeContext, name, LocationGrantCallback(callback, context))
            }else{
                val result = ModelCreator.create(PermissionResult::class)
                result.setStatus(status)
                callback.onSuccess(result)
                return
            }
            return
        }

        // 通知、定位以外的权限申请
        val allGranted = DependProvider.getPermissionDepend(bridgeContext)?.isPermissionAllGranted(context, *permission.permission.filterNotNull().toTypedArray()) ?: false
        if (allGranted) {
            val result = ModelCreator.create(PermissionResult::class)
            result.setStatus("permitted")
            callback.onSuccess(result)
            return
        }
        requestPermissions(bridgeContext, context, permission.permission, callback)
    }

    private fun requestPermissions(bridgeContext: BridgeCallContext, context: Context, permissions: List<String?>, callback: CompletionBlock<PermissionResult>) {
        // Fails with code 0 when no activity can be found from the context or the host has no
        // permission depend.
        if (ContextHelper.findActivity(context) == null || DependProvider.getPermissionDepend(bridgeContext) == null) {
            callback.onFailure(0, "Permission depend or activity not provided in host")
            return
        }
        ContextHelper.findActivity(context)?.let { activity ->
            DependProvider.getPermissionDepend(bridgeContext)?.requestPermission(activity, bridgeContext, name, *permissions.filterNotNull().toTypedArray(), callback = object : OnPermissionCallback {
                override fun onResult(granted: Boolean, results: Map<String, PermissionState>) {
                    val result = ModelCreator.create(PermissionResult::class)
                    // If every permission is granted the status is "permitted". Any REJECTED state
                    // among the per-permission results gives "denied", and anything else gives
                    // "undetermined". For example, PHOTOALBUM with read REJECTED and write not
                    // granted is "denied".
                    val status = when {
                        granted -> "permitted"
                        hasRejectedPermission(results) -> "denied"
                        else -> "undetermined"
                    }
                    result.setStatus(status)
                    callback.onSuccess(result)
                }

                // Scans all per-permission states and stops at the first REJECTED.
                private fun hasRejectedPermission(results: Map<String, PermissionState>): Boolean {
                    for (result in results.values) {
                        if (result == PermissionState.REJECTED) {
                            return true
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * Maps request names to the manifest permissions handed to the host depend. handle branches on
     * NOTIFICATION and LOCATION before their lists are read, and UNKNOWN is rejected before use.
     */
    enum class Permission(val permission: List<String?>) {
        CAMERA(listOf(Manifest.permission.CAMERA)),
        MICROPHONE(listOf(Manifest.permission.RECORD_AUDIO)),
        PHOTOALBUM(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)),
        VIBRATE(listOf(Manifest.permission.VIBRATE)),
        READ_CALENDAR(listOf(Manifest.permission.READ_CALENDAR)),
        WRITE_CALENDAR(listOf(Manifest.permission.WRITE_CALENDAR)),
        /**
         * Covers both calendar permissions, read and write, in one request.
         */
        CALENDAR(listOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")),
        NOTIFICATION(listOf("")),
        LOCATION(listOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)),
        UNKNOWN(listOf(null));

        companion object {
            /**
             * Matching ignores case through a ROOT-locale uppercase, so "photoAlbum" resolves to
             * PHOTOALBUM. valueOf throws for any other name, and that becomes UNKNOWN.
             */
            fun fromName(name: String?): Permission {
                return if (name != null) {
                    try {
                        valueOf(name.uppercase(Locale.ROOT))
                    } catch (e: Exception) {
                        UNKNOWN
                    }
                } else {
                    UNKNOWN
                }
            }
        }
    }

    /**
     * Turns the location depend's grant outcome into a status for the bridge callback. The
     * activity is used only to check whether a rationale should be shown.
     */
    class LocationGrantCallback(private val block: CompletionBlock<PermissionResult>, val activity: Activity): OnPermissionGrantCallback{
        override fun onAllGranted() {
            val result = ModelCreator.create(PermissionResult::class)
            result.setStatus("permitted")
            block.onSuccess(result)
        }

        override fun onNotGranted() {
            // A rationale result of false for either coarse or fine location is taken as a
            // rejection and reported as "denied". An activity that is not a FragmentActivity
            // always yields "undetermined".
            val isRejected = (activity as? FragmentActivity)?.let {
                !ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.ACCESS_FINE_LOCATION)
            } ?: false
            val result = ModelCreator.create(PermissionResult::class)
            result.setStatus(if(isRejected) "denied" else "undetermined")
            block.onSuccess(result)
        }

    }
}
