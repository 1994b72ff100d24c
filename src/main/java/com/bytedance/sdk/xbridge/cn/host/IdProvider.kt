/*
 * Supplies a bid string, which implementations must return as non-null.
 */
package com.bytedance.sdk.xbridge.cn.host

interface IdProvider {
    
    fun getBid(): String
}
