/*
 * Collects a context, uri and biz key, plus an optional lifecycle callback and bundle, then
 * creates a card through Annie.createCard. The setters return the builder for chaining, and build
 * passes on createCard's nullable result.
 */
package com.bytedance.android.annie.runtime

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.api.card.AnnieCard

class AnnieCardBuilder(
    private val context: Context,
    private val uri: Uri,
    private val bizKey: String
) {
    private var commonLifecycle: HybridCallbackAdapter? = null
    private var presetWidthPx: Int? = null
    private var bundle: Bundle? = null

    fun setCommonLifecycle(commonLifecycle: HybridCallbackAdapter): AnnieCardBuilder {
        this.commonLifecycle = commonLifecycle
        return this
    }

    fun setBundle(bundle: Bundle): AnnieCardBuilder {
        this.bundle = bundle
        return this
    }

    fun build(): AnnieCard? {
        // A bundle passed by the caller is changed in place, and its biz_key is overwritten; when
        // none is set, a fresh bundle is made.
        val targetBundle = bundle
            ?.apply { putString("biz_key", bizKey) }
            ?: Bundle().apply { putString("biz_key", bizKey) }
        presetWidthPx?.let { targetBundle.putInt("preset_width_px", it) }
        return Annie.createCard(context, uri, commonLifecycle, targetBundle)
    }

}
