/*
 * Carries a Flutter result across the app through a broadcast. sendOpenRequest packs the route and
 * a JSON result into a broadcast limited to this package. onReceive parses the JSON back into a
 * Map, passes it to FlutterRouter.deliverResult and then unregisters itself.
 */
package com.quatetix.xiaohe.app_doctor.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bytedance.flutter.vessel.utils.GsonUtils

class OpenFlutterRouterResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val route = intent?.getStringExtra("route")
        val result = intent?.getStringExtra("result")
        // Without a route, it returns before unregistering.
        if (route == null) return
        FlutterRouter.deliverResult(route, result?.let { GsonUtils.fromJson(it, Map::class.java) })

        context?.unregisterReceiver(this)
    }

    companion object {
        fun sendOpenRequest(context: Context, url: String, result: Map<String, Any>?) {
            val intent = Intent()
            intent.action = "com.xiaohe.OPEN_FLUTTER_FOR_RESULT"
            // Limits delivery to receivers in this app's package.
            intent.setPackage(context.packageName)
            intent.putExtra("route", url)

            intent.putExtra("result", result?.let { GsonUtils.toJson(it) })

            context.sendBroadcast(intent)
        }
    }
}
