/*
 * Logging facade that first passes each message to an optional callback and then writes it under a
 * tag prefixed with Forest_, so a null tag becomes Forest_null.
 */
package com.bytedance.forest.utils

import android.util.Log
import com.ss.android.agilelogger.ALog

object ForestLogger {

    private var logCallback: ((Int, String?, String, Throwable?) -> Unit)? = null

    fun debug(tag: String? = null, msg: String, useAlog: Boolean = false): Int {
        logCallback?.invoke(Log.DEBUG, tag, msg, null)
        // With useAlog the message goes to ALog and 1 is returned; if ALog throws, the message
        // goes to android.util.Log and that call's result is returned.
        return if (useAlog) {
            try {
                ALog.d("Forest_" + tag, msg)
                1
            } catch (t: Throwable) {
                android.util.Log.d("Forest_" + tag, msg)
            }
        } else {
            android.util.Log.d("Forest_" + tag, msg)
        }
    }

    fun info(tag: String? = null, msg: String, useAlog: Boolean = false): Int {
        logCallback?.invoke(Log.INFO, tag, msg, null)
        return if (useAlog) {
            try {
                ALog.i("Forest_" + tag, msg)
                1
            } catch (t: Throwable) {
                android.util.Log.i("Forest_" + tag, msg)
            }
        } else {
            android.util.Log.i("Forest_" + tag, msg)
        }
    }

    /**
     * Unlike the overload below, this one always writes through android.util.Log.
     */
    fun error(tag: String? = null, msg: String, tr: Throwable? = null): Int {
        logCallback?.invoke(Log.ERROR, tag, msg, tr)
        return android.util.Log.e("Forest_" + tag, msg, tr)
    }

    /**
     * Chooses ALog the same way debug and info do, and passes the throwable along on both paths.
     */
    fun error(tag: String? = null, msg: String, tr: Throwable? = null, useAlog: Boolean = false): Int {
        logCallback?.invoke(Log.ERROR, tag, msg, tr)
        return if (useAlog) {
            try {
                ALog.e("Forest_" + tag, msg, tr)
                1
            } catch (t: Throwable) {
                android.util.Log.e("Forest_" + tag, msg, tr)
            }
        } else {
            android.util.Log.e("Forest_" + tag, msg, tr)
        }
    }
}
