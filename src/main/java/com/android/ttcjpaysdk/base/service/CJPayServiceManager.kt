/*
 * Process-wide registry that maps a service interface to one eagerly made implementation. Only the
 * H5 service is registered, so getIService returns null for any other interface.
 */
package com.android.ttcjpaysdk.base.service

import com.android.ttcjpaysdk.base.h5.CJPayH5Service

/** Finds the implementation of a cashier service by its interface. */
class CJPayServiceManager private constructor() {
    private val services = HashMap<Class<*>, Any>()

    init {
        services[ICJPayH5Service::class.java] = CJPayH5Service()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getIService(type: Class<T>): T? = services[type] as T?

    companion object {
        private val INSTANCE = CJPayServiceManager()

        @JvmStatic
        fun getInstance(): CJPayServiceManager = INSTANCE
    }
}
