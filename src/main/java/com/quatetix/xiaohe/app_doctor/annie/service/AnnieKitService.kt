package com.quatetix.xiaohe.app_doctor.annie.service

import com.bytedance.ies.bullet.base.bridge.h
import com.bytedance.sdk.xbridge.cn.protocol.i

class AnnieKitService : com.bytedance.ies.bullet.core.kit.service.a_2() {
  /**
   * Returns a one-element list, built from providerFactory on each call.
   */
  override fun a(providerFactory: com.bytedance.ies.bullet.core.a.a.b_2): List<i> {
    return mutableListOf(h(providerFactory))
  }

  /**
   * Always true, as is b().
   */
  override fun a(): Boolean {
    return true
  }

  override fun b(): Boolean {
    return true
  }
}
