package com.bytedance.ies.bullet.lynx.bridge

/**
 * A native module that Lynx pages of the kit can call (the host may hand them in).
 */
interface LynxBridge
