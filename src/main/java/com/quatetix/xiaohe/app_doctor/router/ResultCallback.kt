/*
 * Gets the response deliverResult hands over for a route, which may be null.
 */
package com.quatetix.xiaohe.app_doctor.router

interface ResultCallback {
    fun onResult(response: Any?)
}
