package com.bytedance.android.annie.util

import com.google.gson.Gson

/**
 * Shared Gson instances: plainGson with no custom adapters.
 */
object AnnieGsonHolder {
    val plainGson: Gson = Gson()
}
