/*
 * Reports the status of one named permission and, when it is not already granted, opens a settings
 * page and answers later. handle parses the name, stores it in permissionType and checks it
 * through getPermissionStatus, which sends notification and location to their own checks. If the
 * permission is not granted, the callback is kept in completionBlock and a lifecycle observer
 * waits for a pause followed by a resume, then recomputes the status and completes. Because these
 * three fields live on the instance, each handle call replaces the state left by the one before.
 */
package com.bytedance.sdk.xbridge.cn.system

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ies.bullet.service.base.colors.ServiceLocator
import com.bytedance.ies.bullet.service.base.config.BulletConfig
import com.bytedance.ies.bullet.service.base.config.ServiceProvider
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class XOpenPermissionSettingsMethod : OpenPermissionSettingsMethod() {

    /**
     * Held only while the user is away in settings, and set to null after the resume report so the
     * callback completes once.
     */
    private var completionBlock: CompletionBlock<OpenPermissionSettingsResult>? = null
    /**
     * getPermissionStatus reads this field instead of taking a parameter, so handle must set it
     * before any status check.
     */
    private var permissionType: Permission? = null
    /**
     * Last PAUSE or RESUME the observer saw; a RESUME triggers the report only when this is PAUSE.
     */
    private var lifecycleEvent: Lifecycle.Event? = null


    /**
     * Only the single and multi-permission constants are checked through this list; NOTIFICATION
     * and LOCATION statuses come from dedicated checks, and UNKNOWN is rejected in handle.
     */
    enum class Permission(val permission: List<String?>) {
        CAMERA(listOf(Manifest.permission.CAMERA)),
        MICROPHONE(listOf(Manifest.permission.RECORD_AUDIO)),
        PHOTOALBUM(listOf(Manifest.permission.READ_EXTERNAL_STORAGE)),
        VIBRATE(listOf(Manifest.permission.VIBRATE)),
        READ_CALENDAR(
            listOf(
                Manifest.permission.READ_CALENDAR
            )
        ),
        WRITE_CALENDAR(
            listOf(
                Manifest.permission.WRITE_CALENDAR
            )
        ),
        CALENDAR(
            listOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
        ),
        NOTIFICATION(listOf("")),
        LOCATION(
            listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        ),
        UNKNOWN(listOf(null));

        companion object {
            /**
             * Matching ignores case by uppercasing, so "camera" gives CAMERA; null, or an
             * unmatched name such as "contacts" for which valueOf throws, gives UNKNOWN.
             */
            fun parsePermission(value: String?): Permission {
                val result = value?.let {
                    try {
                        valueOf(value.uppercase())
                    } catch (e: Exception) {
                        UNKNOWN
                    }
                }
                return result ?: UNKNOWN
            }
        }
    }

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: OpenPermissionSettingsParams,
        callback: CompletionBlock<OpenPermissionSettingsResult>
    ) {

        // Reports the status once the user comes back from the settings page (pause followed by resume)
        val mLifecycleObserver = object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Other events leave lifecycleEvent untouched, so a STOP between PAUSE and RESUME
                // does not break the pair.
                if (event != Lifecycle.Event.ON_RESUME && event != Lifecycle.Event.ON_PAUSE) {
                    return
                }
                // When the observer is added to an already resumed activity, the catch-up RESUME
                // lands in the else branch because lifecycleEvent is not PAUSE; leaving for
                // settings then gives PAUSE, and coming back gives the RESUME that reports.
                if (lifecycleEvent == Lifecycle.Event.ON_PAUSE && event == Lifecycle.Event.ON_RESUME) {
                    lifecycleEvent = null
                    val context = bridgeContext.activity
                    if (context == null) {
                        completionBlock?.apply {
                            CompletionBlock.CompletionHelper.complete(
                                this,
                                0,
                                "Context not provided in host"
                            )
                        }
                        return
                    }
                    (context as? FragmentActivity)?.lifecycle?.removeObserver(this)
                    val permissionOnResumeStatus = getPermissionStatus(context)
                    completionBlock?.apply {
                        CompletionBlock.CompletionHelper.complete(
                            this,
                            ModelCreator.create(OpenPermissionSettingsResult::class).apply {
                                // Only getLocationStatus returns "restricted", when location
                                // services are off, and the caller sees that case as "denied".
                                status = if (permissionOnResumeStatus == "restricted") {
                                    "denied"
                                } else {
                                    permissionOnResumeStatus
                                }
                            }
                        )
                    }
                    completionBlock = null
                } else {
                    lifecycleEvent = event
                }
            }
        }

        val permission = Permission.parsePermission(params.permission)

        // Unmatched names end here with code -3 before any context or state is touched.
        if (permission == Permission.UNKNOWN) {
            CompletionBlock.CompletionHelper.complete(
                callback,
                -3,
                "Illegal permission"
            )
            return
        }

        permissionType = permission

        val context = bridgeContext.activity
        if (context != null) {
            val status = getPermissionStatus(context)
            // Already granted: answer at once without storing the callback or opening settings.
            if (status == "permitted") {
                CompletionBlock.CompletionHelper.complete(
                    callback,
                    ModelCreator.create(OpenPermissionSettingsResult::class).apply { this.status = status }
                )
                return
            }
            // Stored before the observer is added, so the resume report can find it.
            completionBlock = callback
            (context as? FragmentActivity)?.lifecycle?.addObserver(mLifecycleObserver)
            // Location with services off goes to the location intent, notification to the
            // notification intent, and every other case to the general permission intent, each
            // built by UrlBuilder.
            if (permission == Permission.LOCATION && status == "restricted") {
                openLocationSettings(context)
            } else if (permission == Permission.NOTIFICATION) {
                openNotificationSettings(context)
            } else {
                openPermissionSettings(context)
            }
        } else {
            CompletionBlock.CompletionHelper.complete(
                callback,
                0,
                "Context not provided in host"
            )
        }
    }

    /**
     * Returns "permitted", "denied" or "undetermined", or "restricted" for location. A null
     * permissionType gives "undetermined".
     */
    private fun getPermissionStatus(context: Context): String {
        return when (permissionType) {
            Permission.NOTIFICATION -> getNotificationStatus(context)
            Permission.LOCATION -> getLocationStatus(context)
            else -> {
                var status = "undetermined"
                permissionType?.run {
                    val permission = this.permission
                    // A one-entry list is checked directly, and a null entry counts as not
                    // granted. Longer lists need every non-null entry granted.
                    val granted = if (permission.size == 1) {
                        permission.singleOrNull()?.let { isPermissionGranted(context, it) } ?: false
                    } else {
                        areAllPermissionsGranted(context, permission)
                    }
                    // Not granted but with a rationale, which Android reports after an earlier
                    // refusal, reads as "denied". For example, CALENDAR with write granted and
                    // read refused gives granted false, and a read rationale makes it "denied".
                    val showRationale = shouldShowRationale(context, permission)
                    status = if (granted) {
                        "permitted"
                    } else if (showRationale) {
                        "denied"
                    } else {
                        "undetermined"
                    }
                }
                return status
            }
        }
    }

    private fun openLocationSettings(context: Context) {
        context.startActivity(UrlBuilder.buildLocationSettingsIntent(context))
    }

    private fun openNotificationSettings(context: Context) {
        context.startActivity(UrlBuilder.buildNotificationSettingsIntent(context))
    }

    private fun openPermissionSettings(context: Context) {
        context.startActivity(UrlBuilder.buildPermissionSettingsIntent(context))
    }

    private fun shouldShowRationale(context: Context, permissions: List<String?>): Boolean {
        // Without an Activity no rationale can be asked for, so the result falls to
        // "undetermined".
        val activity = context as? Activity ?: return false
        permissions.forEach { permission ->
            permission?.apply {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * API 28 and up asks LocationManager, API 19 to 27 reads LOCATION_MODE, and older versions
     * treat any non-empty allowed-providers string as enabled.
     */
    private fun isLocationEnabled(context: Context):Boolean{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationService = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            locationService?.run {
                return this.isLocationEnabled
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            val locationMode: Int = try {
                Settings.Secure.getInt(
                    context.contentResolver, Settings.Secure.LOCATION_MODE
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // An unreadable mode counts as disabled, which getLocationStatus reports as
                // "restricted".
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders: String? = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            return !TextUtils.isEmpty(locationProviders)
        }
        // Reached only on API 28 and up when no LocationManager is returned.
        return false
    }

    /**
     * Services switched off give "restricted" before any permission check, since no grant can make
     * location work then.
     */
    private fun getLocationStatus(context: Context): String {
        var status = "undetermined"
        if (!isLocationEnabled(context)) {
            status = "restricted"
        } else {
            val locationAllowed = isLocationAllowed(context)
            val showRationale = shouldShowRationale(
                context,
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            )
            status = if (locationAllowed) {
                "permitted"
            } else if (showRationale) {
                "denied"
            } else {
                "undetermined"
            }
        }

        return status
    }

    /**
     * Never returns "denied": disabled, a failed check or a null context all give "undetermined".
     */
    private fun getNotificationStatus(context: Context?): String {
        var isNotificationEnabled = false
        if (context != null) {
            try {
                isNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return if (isNotificationEnabled) "permitted" else "undetermined"
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted, and a null context counts as not
     * granted.
     */
    private fun isPermissionGranted(context: Context?, permission: String) =
        context != null && ContextCompat.checkSelfPermission(
            context, permission
        ) != PackageManager.PERMISSION_DENIED

    /**
     * Null entries are skipped, so a list with no non-null entries counts as granted.
     */
    private fun areAllPermissionsGranted(context: Context?, permissions: List<String?>): Boolean {
        if (context == null) {
            return false
        }
        for (permission in permissions) {
            permission?.let {
                if (ContextCompat.checkSelfPermission(
                        context, permission
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Coarse and fine must both be granted. When the extra check runs, both app ops must also be
     * MODE_ALLOWED, so an op set to ignored turns a granted permission into not allowed.
     */
    private fun isLocationAllowed(context: Context): Boolean {
        var geolocationEnabled = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED)
        val extraLocationPermissionJudge = ServiceLocator.getService(ServiceProvider::class.java)?.getService(
            BulletConfig::class.java)?.extraLocationPermissionJudge
        // Unless disabled by config, granted permissions must also be allowed by app ops
        if (extraLocationPermissionJudge != false && geolocationEnabled && android.os.Build.VERSION.SDK_INT >= 19) {
            val nameForUid = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager;
            val coarseResult = nameForUid.checkOpNoThrow("android:coarse_location", Binder.getCallingUid(), context.getPackageName());
            val fineResult = nameForUid.checkOpNoThrow("android:fine_location", Binder.getCallingUid(), context.getPackageName());
            geolocationEnabled = coarseResult == AppOpsManager.MODE_ALLOWED && fineResult == AppOpsManager.MODE_ALLOWED;
        }
        return geolocationEnabled;
    }
}
