/*
 * a() returns customExtension, so calling it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.bytedance.lynx.hybrid.webkit.extension

import com.bytedance.webx.a_2
import com.bytedance.webx.e.a.a.a_2.a_3

open class GlobalWebxExtension : a_3() {
    override fun a(): a_2<com.bytedance.webx.e.a.a.a_2> {
        return customExtension
    }

    lateinit var customExtension: a_2<com.bytedance.webx.e.a.a.a_2>
}
