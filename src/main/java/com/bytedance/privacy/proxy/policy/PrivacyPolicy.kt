package com.bytedance.privacy.proxy.policy

import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.utils.SharedPreferencesProvider

/**
 * Whether an identifier API may be read live, and the stored values per API and slot.
 */
object PrivacyPolicy {
  private val preferences by lazy {
    SharedPreferencesProvider.getSharedPreferences(PrivacyManager.application, "bd_privacy_policy_values")
  }

  private fun key(api: String, slot: Int) = "$api#$slot"

  fun isAllowed(api: String, slot: Int): Boolean = PrivacyManager.adapter.getSettings().isEnabled()

  fun storeValue(api: String, value: String, slot: Int) {
    preferences.edit().putString(key(api, slot), value).apply()
  }

  fun getValue(api: String, slot: Int): String? = preferences.getString(key(api, slot), null)
}
