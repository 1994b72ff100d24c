/*
 * Starts one background-priority HandlerThread the first time handler is read and exposes a
 * Handler bound to its looper. Kotlin's default synchronized lazy creates the thread only once,
 * even under concurrent first access.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import android.os.Handler
import android.os.HandlerThread
import android.os.Process

private val handlerLazy: Handler by lazy {
  val handlerThread =
    HandlerThread("PreloadCache", Process.THREAD_PRIORITY_BACKGROUND)
  handlerThread.start()
  Handler(handlerThread.looper)
}

val handler: Handler
  get() = handlerLazy
