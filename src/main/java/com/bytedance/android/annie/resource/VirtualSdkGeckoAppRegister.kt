/*
 * Registers the virtual SDK offline group with Gecko by implementing IGeckoRegister and forwarding
 * to OfflineResourceConfig's getCustomParams and getOfflineDir. Each override returns the cast
 * PatchProxy result when it reports isSupported, and otherwise the OfflineResourceConfig value.
 */
package com.bytedance.android.annie.resource

import android.content.Context
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.geckox.a.a_2
import com.bytedance.geckox.settings.IGeckoRegister
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * This annotation holds three fixed strings in fields a, b and c, the same layout that the Annie
 * and BackPacket register classes use.
 */
@a_2(a = "46c563b112f40133a95aa5596d83790b",
  b = "feb359d0564d243c06dbcf0c0446d372",
  c = "c772b372d999d01c25c1255e4d92ccad")
internal class VirtualSdkGeckoAppRegister: IGeckoRegister {

  companion object {

    /**
     * Shared by both overrides and passed to every PatchProxy call in the class.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }

  /**
   * 注册自定义参数
   * @return Map
   */
  override fun registerCustomParams(): Map<String, OptionCheckUpdateParams.CustomValue> {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8980)
    return if (proxy.isSupported) proxy.result as Map<String, OptionCheckUpdateParams.CustomValue>
    else OfflineResourceConfig.getCustomParams()
  }

  /**
   * 请返回当前app下的离线包rootDir
   * @param context: Context
   * @return RootDir
   */
  override fun registerRootDir(context: Context?): String {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 8981)
    return if (proxy.isSupported) proxy.result as String
    else OfflineResourceConfig.getOfflineDir()
  }

}
