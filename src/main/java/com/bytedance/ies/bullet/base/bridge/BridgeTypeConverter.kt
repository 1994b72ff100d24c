/*
 * Translates bridge metadata between type systems: two overloads map an access level from either
 * the IBridgeMethod enum or the older com.bytedance.ies.xbridge enum onto the registry core
 * IDLXBridgeMethod.Access, and getPlatformType maps a BridgeCallContext's platform onto
 * XBridgePlatformType. The functions are independent, keep no state and can be called in any
 * order.
 */
package com.bytedance.ies.bullet.base.bridge

import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * 将IBridgeMethod的Access转换为IDLXBridgeMethod的Access
 * 这个函数用于在不同接口之间转换访问权限
 * @param access IBridgeMethod的Access对象
 * @return 转换后的IDLXBridgeMethod的Access对象，如果转换不成功则返回null
 */
fun convertAccess(access: IBridgeMethod.Access): IDLXBridgeMethod.Access? {
    // 尝试进行访问权限转换，无法转换时返回null
    return when (access) {
        // Constants map name for name, so PROTECT stays PROTECT; any other value of the source
        // enum reaches else and yields null, which callers must handle.
        IBridgeMethod.Access.PUBLIC -> IDLXBridgeMethod.Access.PUBLIC
        IBridgeMethod.Access.PRIVATE -> IDLXBridgeMethod.Access.PRIVATE
        IBridgeMethod.Access.PROTECT -> IDLXBridgeMethod.Access.PROTECT
        IBridgeMethod.Access.SECURE -> IDLXBridgeMethod.Access.SECURE
        else -> null
    }
}

/**
 * 将com.bytedance.ies.xbridge.IDLXBridgeMethod.Access转换为com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access。
 *
 * @param access 要转换的com.bytedance.ies.xbridge.IDLXBridgeMethod.Access对象。
 * @return 转换后的IDLXBridgeMethod.Access对象，如果转换不成功则返回null。
 */
fun convertAccess(access: com.bytedance.ies.xbridge.IDLXBridgeMethod.Access): IDLXBridgeMethod.Access? {
    // 使用when表达式将旧版IDLXBridgeMethod.Access转换为新版IDLXBridgeMethod.Access
    return when (access) {
        // Same name-for-name mapping as the overload above, but the source enum here is the older
        // com.bytedance.ies.xbridge one; unmatched values also give null.
        com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.PUBLIC -> IDLXBridgeMethod.Access.PUBLIC
        com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.PRIVATE -> IDLXBridgeMethod.Access.PRIVATE
        com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.PROTECT -> IDLXBridgeMethod.Access.PROTECT
        com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.SECURE -> IDLXBridgeMethod.Access.SECURE
        else -> null
    }
}

/**
 * 根据提供的BridgeCallContext对象，获取对应的XBridgePlatformType。
 *
 * @param bridgeContext BridgeCallContext对象，用于确定平台类型。
 * @return 返回对应的XBridgePlatformType对象。
 */
fun getPlatformType(bridgeContext: BridgeCallContext): XBridgePlatformType? {
    // 判断BridgeCallContext对象的平台类型是否为LYNX
    if (bridgeContext.platformType == PlatformType.LYNX) {
        // LYNX is tested first, then WEB, each mapping to the constant of the same name.
        return XBridgePlatformType.LYNX
    }
    // 判断BridgeCallContext对象的平台类型是否为WEB
    return if (bridgeContext.platformType == PlatformType.WEB) {
        XBridgePlatformType.WEB
    } else {
        // Any platform other than LYNX or WEB falls back to ALL, so despite the nullable return
        // type this function never returns null.
        XBridgePlatformType.ALL
    }
}
