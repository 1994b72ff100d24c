package com.bytedance.ies.bullet.service.base.router.config

import android.os.Bundle

/**
 * Options of a Bullet route open (`a_2.a(context, uri, config)`): the activity options set with
 * `b(Bundle)`, and the extras, `b()`, that the opened container receives.
 */
class b_2 {
    var activityOptions: Bundle? = null
        private set
    private val extras = Bundle()

    fun b(options: Bundle?) {
        activityOptions = options
    }

    fun b(): Bundle = extras
}
