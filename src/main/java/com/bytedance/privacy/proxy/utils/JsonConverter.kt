package com.bytedance.privacy.proxy.utils

import com.google.gson.Gson

/**
 * JSON encoding of the values that cross the device-info binder.
 */
object JsonConverter {
  private val gson = Gson()

  fun toJson(value: Any?): String = gson.toJson(value)

  fun <T> fromJson(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
