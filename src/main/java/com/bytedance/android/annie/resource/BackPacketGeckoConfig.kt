/*
 * Computes the values the BackPacket Gecko register hands over: the offline root directory, the
 * custom check-update parameters, and a channel key chosen from environment flags. Each public
 * method first consults PatchProxy with its own number. If the proxy reports isSupported, its
 * result is returned; otherwise the local body runs.
 */
package com.bytedance.android.annie.resource

import com.bytedance.android.annie.config.EnvInfo
import com.bytedance.geckox.e_2 as GeckoGlobalManager
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File

object BackPacketGeckoConfig {

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  fun getRootDir(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8918)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    // The Context comes from the Gecko global manager instance, and the path ends in the same
    // offlineX folder that AnnieGeckoConfig uses.
    val instance = GeckoGlobalManager.a()
    val context = instance.context
    return context.filesDir.absolutePath + File.separator + "offlineX"
  }

  private object BackPacketBusinessVersionValue : OptionCheckUpdateParams.CustomValue {
    override fun getValue(): Any {
      return "5.0.4"
    }
  }

  fun getCustomParams(): Map<String, OptionCheckUpdateParams.CustomValue> {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8920)
    if (proxy.isSupported) {
      return proxy.result as Map<String, OptionCheckUpdateParams.CustomValue>
    }
    val customParams = mutableMapOf<String, OptionCheckUpdateParams.CustomValue>()
    // Holds only one entry, business_version, which resolves through getValue to the fixed string
    // 5.0.4.
    customParams["business_version"] = BackPacketBusinessVersionValue;
    return customParams
  }

  fun getChannel(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8919)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    val flags = EnvInfo.resolveAccessKeyFlags()
    val debug = flags.first
    // The second flag is checked before debug, so when both flags are true the second value wins.
    return when {
      flags.second -> "07467e91f0656ae9451e9beef41d1d87"
      debug -> "0e99390a97a5105f755f73fe564a63ad"
      else -> "c03e7f8feccb52c8e0f55f63b8025d0f"
    }
  }
}
