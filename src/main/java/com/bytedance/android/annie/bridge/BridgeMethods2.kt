/*
 * Holds three name-keyed collections of bridge methods: stateless methods, stateful-method
 * callbacks and legacy methods.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.bytedance.ies.web.legacy.LegacyBridgeMethod

/**
 * Each default is a fresh mutable map, but the property type is a read-only Map, so callers cannot
 * add entries through these properties.
 */
data class BridgeMethods2(
    val stateless: Map<String, StatelessBridgeMethod<*, *>> = mutableMapOf(),
    val stateful: Map<String, StatefulBridgeMethod.Callback> = mutableMapOf(),
    val legacy: Map<String, LegacyBridgeMethod> = mutableMapOf()
) {
  /**
   * Replaces the generated text so it starts with "Methods(" rather than the class name.
   */
  override fun toString(): String =
    "Methods(stateless=$stateless, stateful=$stateful, legacy=$legacy)"

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
