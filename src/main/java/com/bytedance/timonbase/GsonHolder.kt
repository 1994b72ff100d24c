/*
 * Shares one Gson instance, built lazily on first use, across all callers.
 */
package com.bytedance.timonbase

import com.google.gson.Gson

object GsonHolder {

    val gson: Gson by lazy {
        Gson()
    }
}
