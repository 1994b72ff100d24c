/*
 * Holds the merged result of a permission lookup: an access level plus method names to include and
 * exclude, all mutable so the resolver can fill one instance in place.
 */
package com.bytedance.sdk.xbridge.cn.auth.permission

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * 权限规则定义
 */
data class PermissionRule(
    var access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PUBLIC,
    val includedMethods: MutableSet<String> = mutableSetOf(),
    val excludedMethods: MutableSet<String> = mutableSetOf()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionRule) return false
        
        return access == other.access &&
            includedMethods == other.includedMethods &&
            excludedMethods == other.excludedMethods
    }
    
    /**
     * Combines the same three properties that equals compares, so equal rules hash alike, and
     * changing a rule changes its hash.
     */
    override fun hashCode(): Int {
        var result = access.hashCode()
        result = 31 * result + includedMethods.hashCode()
        result = 31 * result + excludedMethods.hashCode()
        return result
    }
}
