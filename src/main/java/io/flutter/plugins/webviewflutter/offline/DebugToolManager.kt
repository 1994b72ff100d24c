/*
 * Exposes debugging hooks: opening a menu activity by class name inside the app's own package, and
 * two pass-throughs to b_2.a.
 */
package io.flutter.plugins.webviewflutter.offline

import android.content.Context
import android.content.Intent
import com.bytedance.geckox.f.b_2
import com.bytedance.geckox.f.c_2

internal object DebugToolManager {
    fun startDebugTool(context: Context) {
        val intent = Intent()
        intent.setClassName(context.packageName, "com.bytedance.geckox.debugtool.ui.GeckoDebugMenuActivity")
        // If that activity is missing, startActivity throws, and the empty catch turns the call
        // into a silent no-op.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun enableLogger() {
        b_2.a()
    }

    fun setCustomLogger(logger: c_2) {
        b_2.a(logger)
    }
}
