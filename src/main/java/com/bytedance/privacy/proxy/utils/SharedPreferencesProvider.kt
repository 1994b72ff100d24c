/*
 * Hands out SharedPreferences through an interface whose companion is the default provider. The
 * companion defers to overrideProvider when it is set, and otherwise opens the named file in
 * MODE_PRIVATE.
 */
package com.bytedance.privacy.proxy.utils

import android.content.Context
import android.content.SharedPreferences

interface SharedPreferencesProvider {
  fun getSharedPreferences(context: Context, name: String): SharedPreferences

  companion object DefaultSharedPreferencesProvider : SharedPreferencesProvider {
    private var overrideProvider: SharedPreferencesProvider? = null
    override fun getSharedPreferences(context: Context, name: String): SharedPreferences {
      return overrideProvider?.getSharedPreferences(context, name)
        ?: context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
  }
}
