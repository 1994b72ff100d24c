/*
 * Holds the three host services timon uses as replaceable properties: a logger, an event monitor
 * and a factory for key-value stores. Readers such as ContextHolder and EventReporter fetch the
 * property on every use, so assigning a new service takes effect for their later calls. Until
 * replaced, the logger and event monitor write to logcat, and each store wraps a SharedPreferences
 * file.
 */
package com.bytedance.timon.foundation

import android.content.Context
import android.util.Log
import com.bytedance.timon.foundation.impl.SharedPreferencesStore
import com.bytedance.timon.foundation.interfaces.IAppLog
import com.bytedance.timon.foundation.interfaces.ILogger
import com.bytedance.timon.foundation.interfaces.IStore
import com.bytedance.timon.foundation.interfaces.KeyValueStore
import com.bytedance.timon.foundation.interfaces.ReportCallback
import org.json.JSONObject

/**
 * The host services timon runs on: logger, event log and key-value stores. The host may replace
 * each; until then they go to logcat and SharedPreferences.
 */
object TimonFoundation {

    var logger: ILogger = object : ILogger {
        private var debug = false
        override fun setDebugMode(isDebug: Boolean) {
            debug = isDebug
        }

        // Logcat needs no setup, so the default logger reports ready at once.
        override fun isLoggerReady(): Boolean = true
        // Each level passes tag, message and throwable to the matching android.util.Log call; a
        // null throwable logs the message alone.
        override fun d(tag: String, msg: String, throwable: Throwable?) {
            Log.d(tag, msg, throwable)
        }

        override fun v(tag: String, msg: String, throwable: Throwable?) {
            Log.v(tag, msg, throwable)
        }

        override fun i(tag: String, msg: String, throwable: Throwable?) {
            Log.i(tag, msg, throwable)
        }

        override fun w(tag: String, msg: String, throwable: Throwable?) {
            Log.w(tag, msg, throwable)
        }

        override fun e(tag: String, msg: String, throwable: Throwable?) {
            Log.e(tag, msg, throwable)
        }

        // With no upload in the default logger, the callback is told of failure at once, with the
        // source tag, so a caller waiting on it still gets an answer.
        override fun upload(startTime: Long, endTime: Long, sourceTag: String, callback: ReportCallback) {
            callback.report(false, sourceTag, "no log upload in this host")
        }
    }

    var eventMonitor: IAppLog = object : IAppLog {
        override fun log(event: String, data: JSONObject) {
            // Each event is one info line: the event name, a space, then the data's JSON text.
            Log.i("Timon-event", "$event $data")
        }
    }

    /**
     * Every getRepo call wraps a new SharedPreferencesStore around the preferences file named
     * after the module, opened with the caller's mode.
     */
    var store: IStore = object : IStore {
        override fun getRepo(context: Context, moduleName: String, mode: Int): KeyValueStore =
            SharedPreferencesStore(context.getSharedPreferences(moduleName, mode))
    }
}
