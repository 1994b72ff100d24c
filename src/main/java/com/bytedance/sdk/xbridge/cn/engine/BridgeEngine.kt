package com.bytedance.sdk.xbridge.cn.engine

/**
 * A bridge engine a host may set on the global state; nothing in the tree sets one.
 */
interface BridgeEngine
