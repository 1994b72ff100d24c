/*
 * A trampoline activity with no UI of its own. It handles an incoming intent in one of three ways:
 * it drops a duplicate plain launcher start, hands the intent to the top Flutter container when
 * MainActivity is running, or starts MainActivity with the same intent. It finishes itself in all
 * three cases.
 */
package com.quatetix.xiaohe.app_doctor.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatetix.xiaohe.app_doctor.MainActivity
import com.quatetix.xiaohe.app_doctor.router.FlutterRouter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OpenRedirectActivity : AppCompatActivity() {
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                3884
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // A plain launcher intent (MAIN action, LAUNCHER category, no data) arriving in a task
        // that already has a root only closes this activity, leaving the existing task as it is.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action && intent.data == null
            ) {
                finish()
                return
            }
        }
        if (MainActivity.isRunning()) {
            // When no Flutter container is found, the intent goes nowhere and the activity still
            // finishes.
            val containerActivity: BaseFlutterActivity? = FlutterRouter.findTopFlutterActivity(this)

            containerActivity?.onNewIntent(intent)
        } else {
            // The incoming intent is retargeted rather than copied, so its action, data and extras
            // reach MainActivity.
            intent.setClass(this, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? =
            null
    }
}
