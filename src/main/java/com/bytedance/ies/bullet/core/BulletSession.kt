/*
 * Mutable holder for a session id, a BulletBridge config, a value of type o, a JsonWrapper and a
 * pageReady flag that starts false.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.lynx.lynx_adapter.wrapper.JsonWrapper
import com.zenlafen.tasm.o

open class BulletSession {
    var sessionId: String? = null
    var config: BulletBridge? = null
    var lynxView: o? = null
    var loader: JsonWrapper? = null
    var pageReady: Boolean = false
}
