/*
 * Routes app URLs to a plugin, a Lynx page or a Flutter container activity, and carries results
 * back from Flutter pages opened for a result. In the main process, init hands openUrl to the
 * route plugin and installs configureEntry as the activity stack parser. In every process, it
 * registers notification taps to open the main screen or a redirect screen. openUrlInternal tags
 * the launched activity with its route. handleFlutterResult later uses that route to find a
 * callback in pendingCallbacks or to broadcast the result.
 */
package com.quatetix.xiaohe.app_doctor.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.quatetix.business_base.util.process.ProcessNameResolver
import com.quatetix.permission.AuroraPushPlugin
import com.quatetix.xiaohe.app_doctor.MainActivity
import com.quatetix.xiaohe.app_doctor.activity.BaseFlutterActivity
import com.quatetix.xiaohe.app_doctor.activity.FlutterNormalActivity
import com.quatetix.xiaohe.app_doctor.activity.OpenRedirectActivity
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.bytedance.flutter.vessel.route.ActivityStackSyncer
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import io.flutter.embedding.android.FlutterActivity

object FlutterRouter {

    /**
     * Keyed by the stripped route string, which openUrlInternal stores in the "route" extra, so
     * results can be matched back by that extra.
     */
    private val pendingCallbacks = mutableMapOf<String, ResultCallback>()

    @JvmStatic
    fun init(application: Application) {
        if (ProcessNameResolver.isMainProcess(application)) {
            RouteAppPlugin.init(::openUrl)
            ActivityStackSyncer.getInstance().apply {
                // Called for each tracked activity to name or ignore its stack entry.
                setEntryParser { activity, activityStackEntry -> configureEntry(activity,activityStackEntry) }
                setup(application)
            }
        }
        AuroraPushPlugin.PluginHelper.setOpenNotificationCallback(::openActivityOnClickNotification)
    }

    @JvmStatic
    fun openActivityOnClickNotification(context: Context, isForeground: Boolean) {
        openMainOrRedirect(context, isForeground)
    }

    @JvmStatic
    fun handleFlutterResult(activity: Activity, response: Map<String, Any>?) {
        // Only activities launched with the "__flutterForResult" extra report results; all others
        // return here silently.
        val intent = activity.intent ?: return
        if (!intent.hasExtra("__flutterForResult")) {
            return
        }
        // The route extra is required here, and a missing one throws NullPointerException.
        val route = activity.intent.getStringExtra("route")!!
        // If this process's map has no callback, the result is broadcast as JSON so the receiver
        // can deliver it to the map in its own process.
        if (pendingCallbacks[route] != null) {
            deliverResult(route, response)
        } else {
            OpenFlutterRouterResultReceiver.sendOpenRequest(activity, route, response)
        }
    }

    @JvmStatic
    fun deliverResult(openUrl: String, response: Any?) {
        val callback = pendingCallbacks[openUrl]
        // The callback fires once and is then removed, so a repeated or unknown route does
        // nothing.
        if (callback != null) {
            callback.onResult(response)
            pendingCallbacks.remove(openUrl)
        }
    }

    @JvmStatic
    fun findTopFlutterActivity(activity: Activity): BaseFlutterActivity? {
        // Picks the topmost unfinished BaseFlutterActivity in the caller's stack. For example,
        // [Main, FlutterA, FlutterB finishing] gives FlutterA, and an unknown stack gives null.
        return ActivityStackSyncer.getInstance().findStackOfActivity(activity)
                ?.activityStack
                ?.lastOrNull { it.activity is BaseFlutterActivity && !it.activity.isFinishing }
                ?.activity as BaseFlutterActivity?
    }

    @JvmStatic
    fun openUrl(context: Context, openUrl: String, params: Map<String, Any>?) {
        openUrlInternal(context, openUrl, params, false)
    }

    private fun openUrlInternal(context: Context, openUrl: String, params: Map<String, Any>?, forResult: Boolean) {
        val url = openUrl.removePrefix("sslocal://flutter?url=")
        // Order matters: the interceptor, then Lynx, then the Flutter container; the first one
        // that handles the URL wins.
        if (RouteOpenInterceptor.tryOpenWithPlugin(context, url, params)) {
            return
        }
        if (LynxRouter.instance.openSchema(context, url, params)) {
            return
        }
        val intent = Intent(context, FlutterNormalActivity::class.java).apply {
            putExtra("route", url)
            // The params are copied into a HashMap so they can travel as a Serializable extra.
            params?.let { putExtra("params", HashMap(it)) }
            if (forResult) {
                putExtra("__flutterForResult", true)
            }
        }
        // Scene transition options are built only from an Activity; other contexts pass null.
        context.startActivity(intent, if (context is Activity) {
            ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle()
        } else {
            null
        })
    }

    private fun configureEntry(activity: Activity, entry: ActivityStackSyncer.Entry) {
        if (RouteOpenInterceptor.shouldSkipEntry(activity, entry)) {
            return
        }
        if (activity is AnnieContainerActivity) {
            // The route name comes from the "routerName" query parameter and is null when the
            // intent has no data or no such parameter.
            entry.routeName = (activity as AnnieContainerActivity).intent.data?.getQueryParameter("routerName")
        } else if (activity is FlutterActivity) {
            //忽略
        } else
        //非Flutter容器，忽略。
        {
            // Activities that are not containers are marked ignore, while FlutterActivity entries
            // are left as parsed.
            entry.ignore = true
        }
    }

    private fun openMainOrRedirect(context: Context, isForeground: Boolean) {
        val intent = Intent()
        // NEW_TASK lets this start from a non-Activity context, and SINGLE_TOP reuses an instance
        // already on top.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (!MainActivity.isAlive()) {
            intent.setClass(context, MainActivity::class.java)
        } else {
            intent.setClass(context, OpenRedirectActivity::class.java)
        }
        context.startActivity(intent)
    }
}
