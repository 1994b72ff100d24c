package com.android.ttcjpaysdk.base.activity

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import android.os.SystemClock
import com.android.ttcjpaysdk.base.statusbar.CJPayStatusBarUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bytedance.sdk.open.auth.DouYinCheckHelper

/** Screen measures of the cashier's views. */
object ScreenUtils {
    @JvmStatic
    fun dipToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Int = dipToPx(context, dp.toFloat())

    /** The same as dipToPx, under the name the dialogs use. */
    @JvmStatic
    fun dipToPX(context: Context, dp: Float): Int = dipToPx(context, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dipToPx(context, dp)

    /** An amount in cents as yuan with two decimals. */
    @JvmStatic
    fun formatAmount(amountInCents: Long): String = CJPayBasicUtils.formatAmount(amountInCents)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = context?.let { CJPayStatusBarUtils.getStatusBarHeight(it) } ?: 0

    @JvmStatic
    fun showToast(context: Context?, text: String?, duration: Int) {
        CJPayBasicUtils.showToastWithDuration(context, text, duration)
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

    @JvmStatic
    fun showToast(context: Context?, text: String?) = showToast(context, text, Toast.LENGTH_SHORT)

    /** An error's toast; a non-positive duration shows it short. */
    @JvmStatic
    fun showErrorToast(context: Context?, text: String?, duration: Int) =
        showToast(context, text, if (duration > 0) duration else Toast.LENGTH_SHORT)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** "wifi", "mobile", another network's type name in lower case, or "none". */
    @JvmStatic
    fun getNetworkType(context: Context?): String {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo ?: return "none"
        @Suppress("DEPRECATION")
        return if (info.isConnected) (info.typeName ?: "unknown").lowercase() else "none"
    }

    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The version name of the pay app that outer payments come from; "" when it is not installed. */
    @JvmStatic
    fun getDouyinVersion(context: Context?): String = try {
        context?.packageManager?.getPackageInfo(DouYinCheckHelper(context).packageName, 0)?.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Whether the device has a fingerprint reader. */
    @JvmStatic
    fun isFingerprintAvailable(context: Context): Boolean =
        Build.VERSION.SDK_INT >= 23 && context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)

    /** The payment server's public key for the page's encrypted fields, from the cashier settings. */
    @JvmStatic
    fun getPublicKey(): ByteArray = (CJPaySettingsManager.getInstance().getString("cjpay_public_key") ?: "").toByteArray()

    private const val CLICK_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** False for a click that comes within half a second of the last allowed one, anywhere in the cashier. */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < CLICK_INTERVAL_MS) {
            return false
        }
        lastClickTime = now
        return true
    }
}
