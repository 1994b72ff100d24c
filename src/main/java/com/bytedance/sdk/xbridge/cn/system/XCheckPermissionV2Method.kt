/*
 * Answers a bridge call asking whether a named permission is granted, with the status "permitted",
 * "denied" or "undetermined" sent through the completion block. handle maps the name through the
 * Permission enum. It rejects unknown names with code -3 and a missing host activity with code 0.
 * Notification and location get their own checks. Every other permission compares its manifest
 * strings against the runtime grant state and the rationale flag.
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
import com.bytedance.ies.bullet.service.base.config.BulletConfig
import com.bytedance.ies.bullet.service.base.config.ServiceProvider
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class XCheckPermissionV2Method : CheckPermissionMethod() {
    /**
     * Each entry lists the manifest permissions checked for that name. handle sends NOTIFICATION
     * and LOCATION to their own checks before reading these lists. UNKNOWN is the fallback for
     * names that do not match.
     */
    enum class Permission(val permission: List<String?>) {
        CAMERA(listOf(Manifest.permission.CAMERA)),
        MICROPHONE(listOf(Manifest.permission.RECORD_AUDIO)),
        PHOTOALBUM(listOf(Manifest.permission.READ_EXTERNAL_STORAGE)),
        VIBRATE(listOf(Manifest.permission.VIBRATE)),
        READ_CALENDAR(listOf(Manifest.permission.READ_CALENDAR)),
        WRITE_CALENDAR(listOf(Manifest.permission.WRITE_CALENDAR)),
        CALENDAR(listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)),
        NOTIFICATION(listOf("")),
        LOCATION(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)),

        UNKNOWN(listOf(null));

        companion object {
            /**
             * Upper-cases the name and looks it up with valueOf, which throws for names that do
             * not match; the catch turns that into UNKNOWN. For example, "camera" gives CAMERA,
             * and "contacts" or null gives UNKNOWN.
             */
            fun fromName(permission: String?): Permission {
                return if (permission != null) {
                    try {
                        valueOf(permission.uppercase())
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
     * Returns false on the first non-null entry that is denied and skips null entries. An empty
     * list therefore counts as granted, while a null context counts as not granted.
     */
    private fun hasPermissions(context: Context?, permissions: List<String?>): Boolean {
        context ?: return false
        for (permission in permissions) {
            if (permission != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted.
     */
    private fun hasPermission(context: Context?, permission: String): Boolean {
        context ?: return false
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED
    }

    /**
     * The rationale query needs an Activity; any other context type yields false, so the caller
     * falls through to "undetermined".
     */
    private fun shouldShowPermissionRationale(context: Context?, permissions: List<String?>): Boolean {
        val activity = context as? Activity ?: return false
        for (permission in permissions) {
            if (permission != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true
            }
        }
        return false
    }

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: CheckPermissionParams,
        block: CompletionBlock<CheckPermissionResult>
    ) {
        val type = params.permission
        val permission = Permission.fromName(type)
        // UNKNOWN covers both a null name and an unrecognised one, and both fail with code -3
        // before the host context is checked.
        if (permission == Permission.UNKNOWN) {
            block.onFailure(-3, "Illegal permission")
            return
        }
        val context = bridgeContext.activity
        if (context != null) {
            if (permission == Permission.NOTIFICATION) {
                checkNotificationPermission(context, block)
                return
            }
            if (permission == Permission.LOCATION) {
                checkLocationPermission(context, block)
                return
            }
            val permissions = permission.permission
            // One-entry lists go through hasPermission; a null entry there counts as not granted.
            // Longer lists, such as CALENDAR's read and write pair, need every entry granted.
            val granted = if (permissions.size == 1) {
                val firstPermission = permissions.firstOrNull()
                firstPermission?.let {
                    hasPermission(context, it)
                } ?: false
            } else {
                hasPermissions(context, permissions)
            }
            // Computed even when the permission is granted, but read only when it is not.
            val shouldRequest = shouldShowPermissionRationale(context, permissions)
            // A granted permission wins. If it is not granted, a true rationale flag means the
            // user refused earlier but can still be prompted, which is reported as "denied".
            // Otherwise Android gives no rationale, either because the user was never asked or
            // because prompts are blocked, which is reported as "undetermined".
            if (granted) {
                val result = ModelCreator.create(CheckPermissionResult::class).apply{
                    status = "permitted"
                }
                block.onSuccess(result)
            } else if (shouldRequest) {
                val result = ModelCreator.create(CheckPermissionResult::class).apply{
                    status = "denied"
                }
                block.onSuccess(result)
            } else {
                val result = ModelCreator.create(CheckPermissionResult::class).apply{
                    status = "undetermined"
                }
                block.onSuccess(result)
            }
            return
        }
        // Reached only when the bridge context carries no activity.
        block.onFailure(0, "Context not provided in host")
    }

    /**
     * Never reports "denied": disabled notifications, or an exception while querying, leave
     * isOpened false and give "undetermined".
     */
    private fun checkNotificationPermission(context: Context, block: CompletionBlock<CheckPermissionResult>) {
        var isOpened = false
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val result = ModelCreator.create(CheckPermissionResult::class).apply{
            status = if (isOpened) "permitted" else "undetermined"
        }
        block.onSuccess(result)

    }

    /**
     * If the device location service is off, the result is "denied" whatever the app's grants are.
     * If it is on, the same three-way choice as in handle applies, using the combined coarse and
     * fine checks.
     */
    private fun checkLocationPermission(context: Context, block: CompletionBlock<CheckPermissionResult>) {
        // 检查定位服务是否打开
        if (isLocationServiceEnabled(context)) {
            // 定位服务已打开，检查权限
            val hasPermission = hasLocationPermission(context)
            val shouldShow = shouldShowPermissionRationale(context, listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ))

            val result = ModelCreator.create(CheckPermissionResult::class).apply {
                status = when {
                    hasPermission -> "permitted"
                    shouldShow -> "denied"
                    else -> "undetermined"
                }
            }
            block.onSuccess(result)
        } else {
            // 定位服务未打开
            val result = ModelCreator.create(CheckPermissionResult::class).apply {
                status = "denied"
            }
            block.onSuccess(result)
        }
    }

    /**
     * Picks its source by API level. From P on, it asks LocationManager, and a missing service
     * counts as off. From KitKat up to P, it treats any LOCATION_MODE other than OFF as on, and a
     * read error as off. Before KitKat, it treats a non-empty allowed-providers setting as on.
     */
    private fun isLocationServiceEnabled(context: Context): Boolean {
        val locationMode: Int
        val locationProviders: String?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            return locationManager?.isLocationEnabled ?: false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
                return locationMode != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        } else {
            locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    private fun hasLocationPermission(context: Context): Boolean {
        // Despite its name, this is true only when both coarse and fine location are not denied.
        val fineLocationGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_DENIED

        val handler: BulletConfig? =
            ServiceLocator.getService(ServiceProvider::class.java)?.getService(BulletConfig::class.java)

        // The app-ops check runs unless a BulletConfig is found with extraLocationPermissionJudge
        // set to false; a missing service provider or config leaves it on.
        if (handler?.extraLocationPermissionJudge != false) {
            // The app-ops check runs only when the runtime check already passed. Both the coarse
            // and fine ops must then be MODE_ALLOWED, so an ignored or errored op turns an
            // existing grant into false.
            if (fineLocationGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val coarseLocationOp = appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_COARSE_LOCATION,
                    Binder.getCallingUid(),
                    context.packageName
                )
                val fineLocationOp = appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_FINE_LOCATION,
                    Binder.getCallingUid(),
                    context.packageName
                )
                return coarseLocationOp == AppOpsManager.MODE_ALLOWED && fineLocationOp == AppOpsManager.MODE_ALLOWED
            }
        }

        // Reached when the extra check is turned off, or when the runtime check failed.
        return fineLocationGranted
    }
}
