package com.bytedance.ies.bullet.lynx.init

/**
 * The Lynx kit's log settings (the host may hand them in).
 */
class LynxLogConfig
