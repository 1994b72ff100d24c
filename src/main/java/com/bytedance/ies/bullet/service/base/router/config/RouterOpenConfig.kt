package com.bytedance.ies.bullet.service.base.router.config

import android.os.Bundle

/**
 * Options of a Bullet route open (`BulletSdk.open(context, uri, config)`): the activity options set with
 * `setActivityOptions(Bundle)`, and the extras, `getExtras()`, that the opened container receives.
 */
class RouterOpenConfig {
    var activityOptions: Bundle? = null
        private set
    private val extras = Bundle()

    fun setActivityOptions(options: Bundle?) {
        activityOptions = options
    }

    fun getExtras(): Bundle = extras
}
