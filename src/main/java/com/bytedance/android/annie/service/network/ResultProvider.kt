package com.bytedance.android.annie.service.network

/**
 * Runs a prepared request and gives its result.
 */
interface ResultProvider<T> {
    fun provide(): T
}
