/*
 * A Flutter container activity that returns constant answers to five container behaviour switches.
 * Before the superclass sees a new intent, it asks PatchProxy whether to skip it. Subclasses
 * inherit these answers and repeat the same PatchProxy guard in their own methods.
 */
package com.quatetix.xiaohe.app_doctor.activity

import android.content.Intent
import com.bytedance.flutter.vessel.route.v2.BaseDynamicFlutterActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.embedding.android.SplashScreen

open class BaseFlutterActivity : BaseDynamicFlutterActivity() {

    public override fun onNewIntent(intent: Intent) {
        // When PatchProxy reports the call as supported, super.onNewIntent is skipped, so the
        // container never receives this intent.
        if (PatchProxy.proxy(
                arrayOf<Any>(intent),
                this,
                changeQuickRedirect,
                false,
                3873
            ).isSupported
        ) {
            return
        }
        super.onNewIntent(intent)
    }

    override fun isAppForceResumed(): Boolean {
        return false
    }

    override fun showPageOnTopResume(): Boolean {
        return true
    }

    override fun showScreenShotWhenPaused(): Boolean {
        return true
    }

    override fun delayDetachToNextContainer(): Boolean {
        return true
    }

    /**
     * Returning null means the Flutter view shows no splash screen while it loads.
     */
    override fun provideSplashScreen(): SplashScreen? {
        return null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? =
            null
    }
}
