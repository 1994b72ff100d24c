/*
 * Supplies the Gecko register hooks for the BackPacket offline-package group by implementing
 * IGeckoRegister and forwarding each call to BackPacketGeckoConfig. Both overrides ask PatchProxy
 * first. Only when that result reports isSupported is it cast and returned; otherwise
 * BackPacketGeckoConfig computes the value.
 */
package com.bytedance.android.annie.resource

import android.content.Context
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.geckox.a.a_2
import com.bytedance.geckox.settings.IGeckoRegister
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The three annotation strings are the same three values that BackPacketGeckoConfig.getChannel
 * chooses between.
 */
@a_2(a = "0e99390a97a5105f755f73fe564a63ad",
  b = "07467e91f0656ae9451e9beef41d1d87",
  c = "c03e7f8feccb52c8e0f55f63b8025d0f")
internal class BackPacketGeckoAppRegister : IGeckoRegister {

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
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8916)
    return if (proxy.isSupported) proxy.result as Map<String, OptionCheckUpdateParams.CustomValue>
    else BackPacketGeckoConfig.getCustomParams()
  }

  /**
   * 请返回当前app下的离线包rootDir
   * @param context: Context
   * @return RootDir
   */
  override fun registerRootDir(context: Context?): String {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 8917)
    return if (proxy.isSupported) proxy.result as String
    else BackPacketGeckoConfig.getRootDir()
  }

}
