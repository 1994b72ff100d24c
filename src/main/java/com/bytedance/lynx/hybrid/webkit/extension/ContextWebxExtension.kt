/*
 * a() returns customExtension, so reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.bytedance.lynx.hybrid.webkit.extension

import com.bytedance.webx.a_2

open class ContextWebxExtension : com.bytedance.webx.e.a.a.b_2.a_2() {
    override fun a(): a_2<com.bytedance.webx.e.a.a.b_2> {
        return customExtension
    }

    lateinit var customExtension: a_2<com.bytedance.webx.e.a.a.b_2>
}
