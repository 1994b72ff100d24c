/*
 * Two target apps, WEIXIN and QQ, as enum constants.
 */
package com.bytedance.android.annie.bridge.method

enum class OpenAPPTYPE {
    WEIXIN, QQ
}
