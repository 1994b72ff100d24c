package com.android.ttcjpaysdk.base.activity

import java.security.MessageDigest

object CaptureHandler {
    /** A trade number as kept in local records: its MD5 in hex; "" for none. */
    @JvmStatic
    fun hashTradeNo(tradeNo: String?): String {
        if (tradeNo.isNullOrEmpty()) {
            return ""
        }
        return MessageDigest.getInstance("MD5").digest(tradeNo.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
