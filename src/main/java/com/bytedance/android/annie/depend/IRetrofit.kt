/*
 * Builds an implementation of the given service interface from its Class.
 */
package com.bytedance.android.annie.depend

interface IRetrofit {
    fun <T> create(service: Class<T>): T
}
