package com.bytedance.android.annie.bridge.method.permission

/**
 * OpenPermissionSettingsMethod sends the lowercased constant name, for example "permitted", as
 * both status and msg.
 */
enum class PermissionStatus {
    PERMITTED, // 权限可用
    DENIED, // 权限不可用
    UNDETERMINED, // 权限未申请
    RESTRICTED; // 权限受限
}
