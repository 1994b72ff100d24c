/*
 * Collects cancelable requests so they can be cancelled together; cancelAll cancels each non-null
 * one in insertion order, then empties the list, so a second call does nothing.
 */
package com.android.ttcjpaysdk.base.mvp.base

import com.android.ttcjpaysdk.base.network.Cancelable

/** Model数据的Model 取消请求 */
open class BaseModel {
    private val callbacks: ArrayList<Cancelable> = ArrayList()
    fun addCallback(callback: Cancelable?) {
        if (null != callback) {
            callbacks.add(callback)
        }
    }

    fun cancelAll() {
        for (cancelable in callbacks) {
            cancelable.cancel()
        }
        callbacks.clear()
    }
}
