package com.bytedance.ies.bullet.core

import android.content.Context
import com.bytedance.ies.bullet.core.common.Scenes
import java.util.WeakHashMap

/**
 * Which session a Context (the page that opened it, or the one that shows it) belongs to, and in
 * which scene; a Context is held weakly.
 */
class SessionBinder {
    private val bindings = WeakHashMap<Context, Pair<String, Scenes?>>()

    fun bind(context: Context, sessionId: String, scenes: Scenes? = null) {
        synchronized(bindings) {
            bindings[context] = sessionId to scenes
        }
    }
}
