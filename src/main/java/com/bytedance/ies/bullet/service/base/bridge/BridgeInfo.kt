/*
 * Common metadata shared by the bridge method interfaces: name, access level and callback flag.
 */
package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.Releasable

interface BridgeInfo : Releasable {
    /**
     * 当前桥接的方法名
     */
    val name: String

    /**
     * 当前桥接的方法权限
     */
    val access: IBridgeMethod.Access

    /**
     * 是否始终会回调
     */
    val needCallback: Boolean

    /**
     * Empty marker type that the Callback interfaces here extend.
     */
    interface BaseCallback
}
