package com.bytedance.android.annie.container.dialog.adapter

import android.content.res.Configuration
import android.content.res.Resources
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo

/**
 * 屏幕适配
 */
interface ScreenAdapter {

    /**
     * 初始化 Activity 的屏幕尺寸信息
     */
    fun initScreenSize(resources: Resources)

    /**
     * Dialog 的尺寸
     */
    fun adaptDialogSize(configuration: Configuration?, popupHybridParamVoNew: HybridPopupParamVo)

    /**
     * card 的尺寸
     */
    fun adaptLynxScreenSize(configuration: Configuration?, annieCard: AnnieCardView)
}
