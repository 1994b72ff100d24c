package com.bytedance.android.annie.service.network

/**
 * Runs a prepared request and gives its result; execute() and get() are the callers' other names
 * for provide().
 */
interface ResultProvider<T> {
    fun provide(): T

    fun execute(): T = provide()

    fun get(): T = provide()
}
