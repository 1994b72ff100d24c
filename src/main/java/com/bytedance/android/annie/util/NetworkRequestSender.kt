package com.bytedance.android.annie.util

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import com.bytedance.android.annie.runtime.AnnieRuntime

/**
 * Device facts the containers choose their layouts by: a tablet screen, and whether a network is
 * connected.
 */
object NetworkRequestSender {
    @JvmStatic
    fun isTablet(context: Context?): Boolean {
        val size = (context ?: return false).resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = AnnieRuntime.application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
