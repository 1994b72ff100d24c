/*
 * Computes the values the Annie Gecko register hands over: the offline root directory, the custom
 * check-update parameters, and a channel key chosen from environment flags. Each public method
 * first consults PatchProxy with its own number. If the proxy reports isSupported, its result is
 * returned; otherwise the local body runs.
 */
package com.bytedance.android.annie.resource

import com.bytedance.android.annie.config.EnvInfo
import com.bytedance.geckox.e_2 as GeckoGlobalManager
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File

object AnnieGeckoConfig {

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  fun getRootDir(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8862)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    // The Context comes from the Gecko global manager instance, not from the caller.
    val instance = GeckoGlobalManager.a()
    val context = instance.context
    // Appends the offlineX subfolder to the app's private files directory.
    return context.filesDir.absolutePath + File.separator + "offlineX"
  }

  private object AnnieBusinessVersionValue : OptionCheckUpdateParams.CustomValue {
    override fun getValue(): Any {
      return "5.0.4"
    }
  }

  fun getCustomParams(): Map<String, OptionCheckUpdateParams.CustomValue> {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8864)
    if (proxy.isSupported) {
      return proxy.result as Map<String, OptionCheckUpdateParams.CustomValue>
    }
    val customParams = mutableMapOf<String, OptionCheckUpdateParams.CustomValue>()
    // Holds only one entry, business_version, which resolves through getValue to the fixed string
    // 5.0.4.
    customParams["business_version"] = AnnieBusinessVersionValue;
    return customParams
  }

  fun getChannel(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8863)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    val flags = EnvInfo.resolveAccessKeyFlags()
    val debug = flags.first
    // The second flag is checked before debug, so when both flags are true the second value wins.
    return when {
      flags.second -> "92549089bbfda222da88c565422ff344"
      debug -> "5436709938b15832912cf5322009c03d"
      else -> "6e5ea4687a1ae236f7677bed242a0bdd"
    }
  }
}
