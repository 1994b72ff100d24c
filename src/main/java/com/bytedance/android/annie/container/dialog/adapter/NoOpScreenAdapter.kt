/*
 * Implements ScreenAdapter with empty methods, so dialog and card sizes stay unchanged on
 * configuration changes. Every argument, including a null configuration, is ignored.
 */
package com.bytedance.android.annie.container.dialog.adapter

import android.content.res.Configuration
import android.content.res.Resources
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo

class NoOpScreenAdapter : ScreenAdapter {
    override fun initScreenSize(resources: Resources) {
    }

    override fun adaptDialogSize(configuration: Configuration?, popupHybridParamVoNew: HybridPopupParamVo) {
    }

    override fun adaptLynxScreenSize(configuration: Configuration?, annieCard: AnnieCardView) {
    }
}
