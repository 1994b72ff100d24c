/*
 * Open, memberless base type for the shadow nodes that components create.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

open class ShadowNode2() {
}
