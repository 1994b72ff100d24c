/*
 * Open ShadowNode2 subclass adding no members of its own.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

open class ExtendedShadowNode : ShadowNode2() {
}
