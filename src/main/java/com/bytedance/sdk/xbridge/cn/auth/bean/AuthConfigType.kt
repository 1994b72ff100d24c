/*
 * Lists the config check kinds; the label string isn't kept as a property.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

/**
 * 授权配置检测类型
 */
enum class AuthConfigType(type: String) {
    UNKNOWN("unknown"),
    WEB("web"),
    LYNX("lynx");

    companion object
}
