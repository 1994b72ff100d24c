package com.bytedance.ies.bullet.base

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The context of the container that was attached last, held weakly.
 */
object ContextHolder {
    val hooks = Hooks()

    class Hooks {
        var context: WeakReference<Context>? = null
            private set

        fun attach(context: Context) {
            this.context = WeakReference(context)
        }
    }
}
