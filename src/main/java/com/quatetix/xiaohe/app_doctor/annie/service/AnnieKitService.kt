/*
 * Supplies Bullet's bridge service with the method finders it searches, and answers true to both
 * of the interface's other queries.
 */
package com.quatetix.xiaohe.app_doctor.annie.service

import com.bytedance.android.annie.xbridge.mix.WebcastBridgeProvider
import com.bytedance.ies.bullet.base.bridge.BulletMethodFinder
import com.bytedance.ies.bullet.base.bridge.IDLMethodFinder
import com.bytedance.ies.bullet.base.bridge.ReflectiveMethodFinder
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder

class AnnieKitService : IBridgeService {
  /**
   * Returns the finders of the generated Creators (xbridge2, bullet, xbridge3, webcast), built from providerFactory on each call.
   */
  override fun getMethodFinders(providerFactory: ContextRegistry): List<MethodFinder> {
    // A new list is returned on each call. Three finders receive the given registry, while
    // IDLMethodFinder is built without it.
    return mutableListOf(ReflectiveMethodFinder(providerFactory), BulletMethodFinder(providerFactory), IDLMethodFinder(), WebcastBridgeProvider(providerFactory))
  }

  override fun a(): Boolean {
    return true
  }

  override fun b(): Boolean {
    return true
  }
}
