/*
 * Supplies the push library's base configuration: app info, host, debug flag and callbacks.
 * Notification opens go to AuroraPushPlugin.PluginHelper.openNotification, which shows them to
 * Dart or stores them until Dart is ready. Monitor events are logged and uploaded as one flat JSON
 * record under "push_monitor". Several overrides return fixed values.
 */
package com.quatetix.permission

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.bytedance.push.h_2
import com.bytedance.push.interfaze.aa
import com.ss.android.agilelogger.ALog
import com.ss.android.newmedia.redbadge.f_2
import java.util.Locale
import org.json.JSONObject

class PushClientConfig(
    app: Application,
    private val debug: Boolean,
    private val appInfo: com.bytedance.push.a_2,
    private val host: String
) : com.bytedance.push.c.a_2(app) {

    override fun a(): com.bytedance.push.c.b_2 {
        // The host given to PushBootstrap.init goes here, with the third argument always false.
        return com.bytedance.push.c.b_2(appInfo, host, false)
    }

    override fun c(): Boolean = debug

    override fun d(): List<com.ss.android.message.c_2> {
        // A single-element list holding one new f_2 instance.
        return listOf(f_2())
    }

    override fun g(): Boolean {
        // True on Google-branded or generic Android devices
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        return TextUtils.equals(brand, "google") || TextUtils.equals(brand, "android")
    }

    override fun b(): aa {
        // The adapter returns what handleOpenNotification returns, which is always null.
        return aa { context: Context, pushType: Int, ph: h_2? ->
            handleOpenNotification(context, pushType, ph)
        }
    }

    override fun e(): com.bytedance.push.monitor.c_2 {
        return com.bytedance.push.monitor.c_2 { serviceName: String?, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject? ->
            reportMonitor(serviceName, category, metric, extraLog)
        }
    }

    override fun f() = false;
    override fun h() = false;

    companion object {

        private fun handleOpenNotification(context: Context, pushType: Int, ph: h_2?): JSONObject? {
            return AuroraPushPlugin.PluginHelper.openNotification(context, pushType, ph)
        }

        private fun reportMonitor(
            serviceName: String?,
            category: JSONObject?,
            metric: JSONObject?,
            extraLog: JSONObject?
        ) {
            try {
                ALog.i("push_monitor", "serviceName=$serviceName, category=$category, metric=$metric, extraLog=$extraLog")

                // Values read with opt are null when the key is missing, and JSONObject.put with a
                // null value leaves that key out. Example: category {"status":1} gives status 1,
                // no push_type, and category "{\"status\":1}".
                com.ss.android.common.c.a_2.a("push_monitor", JSONObject()
                    .put("action", serviceName)
                    .put("status", category?.opt("status"))
                    .put("push_type", category?.opt("pushType"))
                    .put("category", category?.toString())
                    .put("metric", metric?.toString())
                    .put("extra_log", extraLog?.toString()))
            } catch (e: Throwable) {
                ALog.e("push_monitor", "monitor upload error!", e);
            }
        }
    }
}
