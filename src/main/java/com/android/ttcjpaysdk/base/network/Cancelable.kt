package com.android.ttcjpaysdk.base.network

/** A request that a model can call off. */
interface Cancelable {
    fun cancel()
}
