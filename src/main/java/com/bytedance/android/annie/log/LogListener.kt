/*
 * Callback that receives each dispatched LogModel, including batched ones flushed later.
 */
package com.bytedance.android.annie.log

interface LogListener {
    fun onLog(model: LogModel)
}
