/*
 * Checks and requests Android runtime permissions, reports location and notification state, and
 * builds intents that open system settings screens. Every method first calls PatchProxy.proxy with
 * its arguments, a redirect field and its own number; when the returned result isSupported, that
 * result is returned in place of the method body. requestPermissions expands the caller's names
 * through classifyPermissions and sorts them into shared granted, to-request and denied lists. It
 * then asks the system for the missing ones and has dispatchResult turn those lists into a status
 * map for the callback. The settings-intent getters look up a provider by lowercased manufacturer
 * name and fall back to DefaultSettingsIntentProvider.
 */
package com.bytedance.android.annie.bridge.method.permission

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Pair

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.service.permission.PermissionCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

object PermissionUtils {
    /**
     * These lists are created anew at the start of each requestPermissions call and read by
     * dispatchResult at its end. As fields of a singleton object they hold only the most recent
     * request's state. Reading a lateinit field before its first assignment throws
     * UninitializedPropertyAccessException, so dispatchResult must not run before that reset.
     */
    private lateinit var mPermissions: LinkedHashSet<String>
    private lateinit var mPermissionsRequest: ArrayList<String>
    private lateinit var mPermissionsGranted: ArrayList<String>
    private lateinit var mPermissionsDenied: ArrayList<String>
    private lateinit var mPermissionsDeniedForever: ArrayList<String>
    /**
     * Keys are matched against Build.MANUFACTURER lowercased, so each key must be written in lower
     * case. A manufacturer with no entry gets the default provider.
     */
    private val brandProviders: Map<String, SettingsIntentProvider> = mapOf(
            "meizu" to MeizuSettingsIntentProvider()
    )

    /**
     * Passed to every PatchProxy.proxy call made directly in this object; it starts as null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Check the permission is granted or not.
     *
     * @param context
     * The context.
     * @param permName
     * The permission.
     * @return True if the permission is granted, false otherwise.
     */
    fun isPermissionGranted(context: Context?, permName: String): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, permName), this, changeQuickRedirect, false, 5670)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A null context gives false. Any result other than PERMISSION_DENIED counts as granted,
        // so only the value -1 fails.
        return context?.run {
            ContextCompat.checkSelfPermission(this, permName) != PackageManager.PERMISSION_DENIED
        } ?: false
    }
    /**
     * Check the permissions granted or not.
     *
     * @param context
     * The context
     * @param permissions
     * The permissions
     * @return True if the permissions are granted, false otherwise.
     */
    fun arePermissionsGranted(context: Context?, permissions: List<String?>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, permissions), this, changeQuickRedirect, false, 5669)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return context?.run {
            // all is true for an empty list, so an empty list with a non-null context is reported
            // as granted. Null entries are skipped as if granted.
            permissions.all {
                it == null || ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_DENIED
            }
        } ?: false
    }
    /**
     * @return true if the rationale is not to be shown for at least one of the permissions
     */
    fun shouldShowRationale(context: Context, permissions: List<String?>): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(context, permissions), this, changeQuickRedirect, false, 5676)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A plain non-Activity Context gives false, since the rationale query needs an Activity.
        // The loop stops at the first non-null name whose rationale answer is false; the variable
        // named granted holds that rationale answer, not a grant state. Example: ["A", null, "B"]
        // where A answers true and B false returns true.
        val activity = context as? Activity ?: return false
        var shouldShow = false
        for (permission in permissions) {
            if (permission == null) {
                continue
            }
            val granted = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            if (!granted) {
                shouldShow = true
                break
            }
        }
        return shouldShow
    }
    /**
     * Return whether the app's notification is enabled.
     *
     * @return True if the app's notification is enabled, false otherwise.
     */

    fun areNotificationsEnabled2(context: Context): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5672)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Any exception from the notification manager is printed and reported as disabled.
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Get permission status of location.
     */
    fun getPermissionStatus(context: Context): PermissionStatus {
        val proxy = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5680)
        if (proxy.isSupported) {
            return proxy.result as PermissionStatus
        }
        // Location turned off in system settings yields DENIED even when both location permissions
        // are granted. This method never returns UNDETERMINED.
        if (!isLocationEnabled(context)) {
            return PermissionStatus.DENIED
        } else {
            return if (hasLocationPermissions(context)) {
                PermissionStatus.PERMITTED
            } else {
                PermissionStatus.DENIED
            }
        }
    }

    /**
     * return true if location setting is enabled
     */
    fun isLocationEnabled(context: Context): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5671)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // On API 28 and up the LocationManager answers directly; a missing service gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This is a new method provided in API 28
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            return lm?.isLocationEnabled ?: false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 to 27 the secure LOCATION_MODE setting is read. A failed read returns
            // false, and any mode other than LOCATION_MODE_OFF counts as enabled.
            val mode: Int = try {
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return mode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            // Below API 19 location counts as enabled when the allowed-providers string is neither
            // null nor empty.
            val locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * return true if ACCESS_FINE_LOCATION & ACCESS_COARSE_LOCATION are granted
     */
    fun hasLocationPermissions(context: Context): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5677)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Both coarse and fine location must be other than DENIED. The coarse check runs first,
        // and a denial there skips the fine check.
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) false else ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED
    }

    /**
     * Return the intent of launching app details settings screen.
     *
     * @return the intent of launching app details settings screen
     */
    fun getAppDetailsIntent(context: Context): Intent {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5666)
        if (proxy.isSupported) {
            return proxy.result as Intent
        }
        // A brand provider returning null falls through to a fresh default provider, so the result
        // is never null.
        brandProviders[Build.MANUFACTURER.lowercase()]?.getAppDetailsIntent(context)?.let {
            return it
        }
        return DefaultSettingsIntentProvider().getAppDetailsIntent(context)
    }

    fun getLocationSettingsIntent(context: Context): Intent {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5679)
        if (proxy.isSupported) {
            return proxy.result as Intent
        }
        // Same brand-first lookup as getAppDetailsIntent, with the same fallback.
        brandProviders[Build.MANUFACTURER.lowercase()]?.getLocationSettingsIntent(context)?.let {
            return it
        }
        return DefaultSettingsIntentProvider().getLocationSettingsIntent(context)
    }

    /**
     * Return the security center settings intent.
     *
     * @return the security center settings intent
     */
    fun getSecurityCenterIntent(context: Context): Intent {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5675)
        if (proxy.isSupported) {
            return proxy.result as Intent
        }
        brandProviders[Build.MANUFACTURER.lowercase()]?.getSecurityCenterIntent(context)?.let {
            return it
        }
        return DefaultSettingsIntentProvider().getSecurityCenterIntent(context)
    }
    /**
     * Return if all of {@code permissions} were granted.
     *
     * @param permissions The permissions.
     * @return {@code true}: yes<br>{@code false}: no
     */
    fun arePermissionsGranted(context: Context, vararg permissions: String): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(context, permissions),
            this,
            changeQuickRedirect,
            false,
            5673
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A permission missing from the manifest fails at once. Otherwise every expanded name
        // must be exactly PERMISSION_GRANTED.
        val stringListPair = classifyPermissions(context, *permissions)
        val deniedList = stringListPair.second
        if (!deniedList.isEmpty()) {
            return false
        }
        val runtimePermissions = stringListPair.first
        // Below API 23 isRuntimePermissionGranted is true for every name, so only the manifest
        // check can fail there.
        for (runtimePermission in runtimePermissions) {
            if (!isRuntimePermissionGranted(context, runtimePermission)) {
                return false
            }
        }
        return true
    }

    /**
     * Requests the permissions that are not granted yet and reports the current status of all of them to [callback].
     */
    fun requestPermissions(context: Context, fragment: HybridFragment?, callback: PermissionCallback?, vararg permissions: String) {
        // A supported patch replaces the whole request, including the callback.
        if (PatchProxy.proxy(arrayOf(context, fragment, callback, permissions), this, changeQuickRedirect, false, 5667).isSupported) {
            return
        }
        // Reset on every call so an earlier request's results do not leak into this one's map.
        mPermissions = LinkedHashSet()
        mPermissionsRequest = ArrayList()
        mPermissionsGranted = ArrayList()
        mPermissionsDenied = ArrayList()
        mPermissionsDeniedForever = ArrayList()
        val stringListPair = classifyPermissions(context, *permissions)
        mPermissions.addAll(stringListPair.first)
        mPermissionsDenied.addAll(stringListPair.second)
        // Below API 23 permissions are granted at install, so every declared expanded name is
        // reported as granted without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsGranted.addAll(mPermissions)
        } else {
            // Each expanded name lands in exactly one of granted or to-request. mPermissions is a
            // set, so a name produced by two caller names is checked and requested once.
            for (permission in mPermissions) {
                if (isRuntimePermissionGranted(context, permission)) {
                    mPermissionsGranted.add(permission)
                } else {
                    mPermissionsRequest.add(permission)
                }
            }
            // No request is made from a non-Activity context or when nothing is missing. In the
            // first case the missing names still reach dispatchResult and are reported as
            // UNDETERMINED.
            if (!mPermissionsRequest.isEmpty() && context is Activity) {
                if (fragment != null) {
                    // Only the expanded names that are not yet granted are sent. The system
                    // answers later through onRequestPermissionsResult with request code 200.
                    fragment.requestPermissions(mPermissionsRequest.toTypedArray(), 200)
                } else {
                    ActivityCompat.requestPermissions(context, mPermissionsRequest.toTypedArray(), 200)
                }
            }
        }
        // The callback runs at once, before the system answers any request. Names sent for request
        // are therefore reported as UNDETERMINED rather than as their final state.
        dispatchResult(callback)
    }

    private fun dispatchResult(callback: PermissionCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 5681).isSupported) {
            return
        }
        // LinkedHashMap keeps first-insertion order, and a later loop overwriting a key changes
        // its status but not its position. Example: granted [A], to-request [B], denied [C] gives
        // {A=PERMITTED, B=UNDETERMINED, C=DENIED} and false for the boolean, because B is still
        // pending.
        val statusMap = LinkedHashMap<String, PermissionStatus>()
        for (permission in mPermissionsGranted) {
            statusMap[permission] = PermissionStatus.PERMITTED
        }
        for (permission in mPermissionsRequest) {
            statusMap[permission] = PermissionStatus.UNDETERMINED
        }
        for (permission in mPermissionsDenied) {
            statusMap[permission] = PermissionStatus.DENIED
            // Denied holds caller names and to-request holds expanded names. A name found in both
            // is dropped from to-request, so it weighs on the boolean below only as denied.
            if (mPermissionsRequest.contains(permission)) {
                mPermissionsRequest.remove(permission)
            }
        }
        for (permission in mPermissionsDeniedForever) {
            statusMap[permission] = PermissionStatus.DENIED
        }
        // The first argument is true only when no name was undeclared and none is still awaiting
        // the system's answer.
        callback?.onPermissionResult(
                mPermissionsDenied.isEmpty() && mPermissionsRequest.isEmpty(), statusMap)
    }

    /**
     * Return the permissions organized according to the consistency: Android Permission Model and PermissionConstants.
     * @param permissions The permissions.
     */
    private fun classifyPermissions(context: Context, vararg permissions: String): Pair<List<String>, List<String>> {
        // Each name is expanded by PermissionConstants.getPermissionGroup. Expanded names declared
        // in the manifest go to the first list. The caller's name goes to the second list once per
        // undeclared expanded name. For example, a name expanding to two entries, neither
        // declared, yields an empty first list and that name twice in the second.
        val proxy = PatchProxy.proxy(arrayOf<Any>(context, permissions), this, changeQuickRedirect, false, 5668)
        if (proxy.isSupported) {
            return proxy.result as Pair<List<String>, List<String>>
        }
        val runtimePermissions: MutableList<String> = ArrayList()
        val deniedList: MutableList<String> = ArrayList()
        // The manifest list is read once per call and searched linearly for each expanded name.
        val manifestPermissions: List<String> = getManifestPermissions(context)
        for (permission in permissions) {
            val realPermissions = PermissionConstants.getPermissionGroup(permission)
            for (realPermission in realPermissions) {
                if (manifestPermissions.contains(realPermission)) {
                    runtimePermissions.add(realPermission)
                } else {
                    AnnieLogger.log(
                            BaseLogModel("PermissionUtils", LogLevel.ERROR,
                            msg = "U should add the permission of $permission in manifest.")
                    )
                    // The name logged and recorded is the caller's, not the expanded one.
                    deniedList.add(permission)
                }
            }
        }
        return Pair.create(runtimePermissions, deniedList)
    }

    private fun isRuntimePermissionGranted(context: Context, permission: String): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, permission), this, changeQuickRedirect, false, 5678)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Below API 23 every name counts as granted. From API 23 on, only PERMISSION_GRANTED
        // passes, which is stricter than isPermissionGranted's test of anything other than
        // PERMISSION_DENIED.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun getManifestPermissions(context: Context): List<String> {
        val proxy =
            PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5674)
        if (proxy.isSupported) {
            return proxy.result as List<String>
        }
        // requestedPermissions lists the uses-permission entries of the manifest. It is null when
        // none are declared, which becomes an empty list, as does an unknown package name.
        val pm = context.packageManager
        try {
            return pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.toList() ?: emptyList()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return emptyList()
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so any negative entry fails and an
     * empty array gives true. Example: [0, -1] returns false at the second entry.
     */
    fun allGranted(grantResults: IntArray): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(grantResults), this, changeQuickRedirect, false, 5682)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        for (grantResult in grantResults) {
            if (grantResult < PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Each getter may return null to let PermissionUtils fall back to
     * DefaultSettingsIntentProvider.
     */
    interface SettingsIntentProvider {
        fun getAppDetailsIntent(context: Context): Intent?
        fun getLocationSettingsIntent(context: Context): Intent?
        fun getSecurityCenterIntent(context: Context): Intent?
    }

    /**
     * Open, so a manufacturer provider can override only the screens it needs and inherit the
     * rest.
     */
    open class DefaultSettingsIntentProvider : SettingsIntentProvider {
        companion object {
            /**
             * The methods of this class pass this companion field to PatchProxy.proxy; it starts
             * as null.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun getAppDetailsIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5658)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            return buildAppDetailsIntent(context)
        }

        override fun getLocationSettingsIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5659)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such
            // as the application context.
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        override fun getSecurityCenterIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5657)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            // The default offers no separate security screen and opens the app's details page
            // instead.
            return buildAppDetailsIntent(context)

        }

        private fun buildAppDetailsIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5660)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The package-scheme URI carrying this app's package name selects which app's details
            // page opens.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            return intent
        }
    }

    /**
     * Overrides all three getters, and each returns a non-null Intent, so for this manufacturer
     * key PermissionUtils never falls back to the default. Its methods use the separate companion
     * field changeQuickRedirect4.
     */
    class MeizuSettingsIntentProvider : DefaultSettingsIntentProvider() {
        companion object {
            @JvmField
            var changeQuickRedirect4: ChangeQuickRedirect? = null
        }

        override fun getSecurityCenterIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect4, false, 5662)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            // The intent is copied from a fresh action intent, and the extra carries this app's
            // package name. Unlike the other intents built here, it gets no
            // FLAG_ACTIVITY_NEW_TASK.
            return Intent(Intent("com.meizu.safe.security.SHOW_APPSEC")).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                this.putExtra("packageName", context.packageName)
            }
        }

        override fun getAppDetailsIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect4, false, 5663)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            // Targets the installed-app-details activity of the settings package by explicit
            // component, rather than through the public settings action.
            val componentName = ComponentName("com.android.settings",
                    "com.android.settings.applications.InstalledAppDetails")
            return Intent().apply {
                this.component = componentName
                data = Uri.fromParts("package", context.packageName, null)
                // flags is assigned, not added, so it would replace any earlier flags; none are
                // set before this line.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }


        override fun getLocationSettingsIntent(context: Context): Intent {
            val proxy =
                PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect4, false, 5664)
            if (proxy.isSupported) {
                return proxy.result as Intent
            }
            // The extra passes the class name of the location fragment for the connectivity
            // settings screen to show.
            return Intent("com.meizu.connectivitysettings.CONNECTIVITY_SETTINGS").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(":settings:show_fragment", "com.meizu.settings.location.MzLocationSettings")
            }
        }
    }
}
