package com.bytedance.bd.permission.wapper

import android.os.Handler
import android.os.Looper

/**
 * Main-thread handler for the tip's delayed show and hide.
 */
class DelayedHandler(callback: Handler.Callback?) : Handler(Looper.getMainLooper(), callback)
