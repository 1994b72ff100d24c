/*
 * Marker interface with no members; its empty companion object permits companion extensions.
 */
package com.bytedance.sdk.account.bus

/**
 * 一个标识接口，扩展自己的Service请继承自应该子接口
 */
interface Service2 {
    companion object
}
