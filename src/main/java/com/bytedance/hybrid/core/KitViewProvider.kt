/*
 * Builds views of the single kit type it reports; createView may return null when no view can be
 * made, and the parent component is optional.
 */
package com.bytedance.hybrid.core

import android.content.Context
import com.bytedance.lynx.hybrid.base.HybridComponent
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam

/**
 * Creates the views of one kit type.
 */
interface KitViewProvider<T> {
    val kitType: HybridKitType

    fun createView(
        scheme: HybridSchemaParam,
        hybridContext: HybridContext,
        context: Context,
        parentComponent: HybridComponent?
    ): T?
}
