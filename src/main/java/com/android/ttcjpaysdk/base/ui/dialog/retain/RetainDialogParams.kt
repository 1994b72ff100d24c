/*
 * Holds a retain dialog's trade number, retain info, display flags and action listener, and turns
 * them into a style code through getRetainStyle. The open toggle methods let subclasses switch
 * bonus, feature and new-style handling without rewriting that logic.
 */
package com.android.ttcjpaysdk.base.ui.dialog.retain

import com.android.ttcjpaysdk.base.ui.UiResourceIds
import com.android.ttcjpaysdk.base.ui.data.RetainInfo

open class RetainDialogParams(
    private val tradeNo: String = "",
    private val retainInfo: RetainInfo? = null,
    private val showBonus: Boolean = false,
    private val isSimplified: Boolean = false,
    private val actionListener: RetainActionListener = RetainActionAdapter()
) {
    fun getTradeNo(): String = tradeNo
    fun getRetainInfo(): RetainInfo? = retainInfo
    fun isSimplifiedMode(): Boolean = isSimplified
    fun getActionListener(): RetainActionListener = actionListener

    // 挽留弹窗的样式类型
    open fun getRetainStyle(): Int {
        // Without retain info the style is always 0.
        retainInfo ?: return 0
        // New-style info is judged by its list fields; otherwise the single-string fields decide.
        if (retainInfo.isNewStyle() && isNewStyleEnabled()) {
            if (hasBonusEnabled() && showBonus && retainInfo.retain_msg_bonus_list.isNotEmpty()) {
                return 2
            } else if (isFeatureEnabled() && !showBonus && retainInfo.isFeatureStyle() && retainInfo.feature_info != null) {
                return 3
            } else if (retainInfo.isFeatureStyle() || retainInfo.retain_msg_text_list.isEmpty()) {
                return 0
            }
        } else {
            if (hasBonusEnabled() && showBonus && retainInfo.retain_msg_bonus.isNotEmpty()) {
                return 2
            } else if (retainInfo.retain_msg_text.isEmpty()) {
                return 0
            }
        }
        // Example: old style, showBonus false and a non-empty retain_msg_text fall through to 1.
        return 1
    }

    open fun getDefaultStyle(): Int = UiResourceIds.Styles.defaultStyle

    open fun shouldShow(type: Int): Boolean {
        return true
    }

    open fun isFeatureMode(): Boolean = false
    open fun isNewStyleEnabled(): Boolean = true
    open fun hasBonusEnabled(): Boolean = true
    open fun isBonusAllowed(): Boolean = true
    open fun isFeatureEnabled(): Boolean = false

    companion object
}
