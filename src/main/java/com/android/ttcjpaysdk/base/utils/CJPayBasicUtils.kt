/*
 * Provides small cashier helpers for amount formatting, toasts, a network check and turning a JSON
 * object into a string map.
 */
package com.android.ttcjpaysdk.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayHostInfo
import org.json.JSONObject
import java.util.Locale

object CJPayBasicUtils {
    /** An amount in cents as yuan with two decimals: 1234 gives "12.34". */
    @JvmStatic
    fun formatAmount(amountInCents: Long): String =
        String.format(Locale.US, "%.2f", amountInCents / 100.0)

    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        // Goes through showToastWithDuration, so the null and empty checks there apply to this
        // call as well.
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showToastWithDuration(context: Context?, msg: String?, duration: Int) {
        // A null context, or a null or empty message, shows nothing.
        if (context == null || msg.isNullOrEmpty()) {
            return
        }
        Toast.makeText(context, msg, duration).show()
    }

    /** Whether the host's context sees a connected network. */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        // Returns false instead of failing when the host has no application context yet.
        val context = CJPayHostInfo.applicationContext ?: return false
        // The safe cast turns a missing or unexpected service into false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // activeNetworkInfo is null when no network is active, and the == true comparison then
        // yields false.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun Json2Map(json: JSONObject?): Map<String, String> {
        val map = HashMap<String, String>()
        // Each value becomes text through optString, so {"a":1} maps "a" to "1"; a null json gives
        // an empty map.
        json?.keys()?.forEach { key -> map[key] = json.optString(key) }
        return map
    }
}
