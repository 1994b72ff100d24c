/*
 * Supplies the Gecko register hooks for the Annie offline-package group by implementing
 * IGeckoRegister and forwarding each call to AnnieGeckoConfig. Both overrides ask PatchProxy
 * first. Only when that result reports isSupported is it cast and returned; otherwise
 * AnnieGeckoConfig computes the value.
 */
package com.bytedance.android.annie.resource

import android.content.Context
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.geckox.a.a_2
import com.bytedance.geckox.settings.IGeckoRegister
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The three annotation strings are the same three values that AnnieGeckoConfig.getChannel chooses
 * between.
 */
@a_2(a = "5436709938b15832912cf5322009c03d",
  b = "92549089bbfda222da88c565422ff344",
  c = "6e5ea4687a1ae236f7677bed242a0bdd")
internal class AnnieGeckoAppRegister: IGeckoRegister {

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
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8865)
    return if (proxy.isSupported) proxy.result as Map<String, OptionCheckUpdateParams.CustomValue>
    else AnnieGeckoConfig.getCustomParams()
  }

  /**
   * 请返回当前app下的离线包rootDir
   * @param context: Context
   * @return RootDir
   */
  override fun registerRootDir(context: Context?): String {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 8866)
    return if (proxy.isSupported) proxy.result as String
    else AnnieGeckoConfig.getRootDir()
  }

}
