/*
 * Base error type whose open members default to empty or null values; the headers getter builds a
 * new map on each read.
 */
package com.bytedance.android.annie.service.network

abstract class NetworkError {

    open val headers: LinkedHashMap<String, String>
        get() = LinkedHashMap()

    open val url: String? = null

    open val code: Int? = null

    open val message: String = ""

    open val error : Throwable? = null

    open val errorCode : Int? = null
}
