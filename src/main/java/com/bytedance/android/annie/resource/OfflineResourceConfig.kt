/*
 * Supplies settings for offline resource update checks: an access key chosen from environment
 * flags, a directory under the app's files directory, and a map of custom values sent with update
 * requests.
 */
package com.bytedance.android.annie.resource

import com.bytedance.android.annie.config.EnvInfo
import com.bytedance.geckox.e_2 as GeckoGlobalManager
import com.bytedance.geckox.OptionCheckUpdateParams
import java.io.File

object OfflineResourceConfig {

  private object BusinessVersionValue : OptionCheckUpdateParams.CustomValue {
    override fun getValue(): Any = "5.0.4"
  }

  fun getVersionHash(): String {
    val (debug, boe) = EnvInfo.resolveAccessKeyFlags()
    // The BOE flag is tested before the debug flag, so when both are true the BOE key is returned.
    return when {
      boe -> "YOUR_BOE_KEY"
      debug -> "YOUR_DEBUG_KEY"
      else -> "YOUR_RELEASE_KEY"
    }
  }

  fun getOfflineDir(): String =
    GeckoGlobalManager.a().context.filesDir.absolutePath + File.separator + "offlineX"

  fun getCustomParams(): Map<String, OptionCheckUpdateParams.CustomValue> {
    return mutableMapOf<String, OptionCheckUpdateParams.CustomValue>().apply {
      put("business_version", BusinessVersionValue)
    }
  }
}
