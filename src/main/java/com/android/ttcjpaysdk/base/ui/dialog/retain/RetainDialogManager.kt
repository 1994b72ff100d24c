/*
 * Decides whether to show a retain dialog during payment, builds its text from RetainInfo and the
 * RetainDialogParams config, shows it, and reports show and click events to the config's action
 * listener as JSON objects. tryShowRetainDialog runs the gates and then calls showRetainDialog.
 * That method gets DialogParams from buildDialogParams, wires the button listeners, saves a
 * trade-number record and finally shows the dialog. Styles 1 to 3 use RetainDialog and every other
 * style uses CJPayCommonDialog. RetainRecordStore.store is shared state: the gate removes a record
 * for the hashed trade number, and every showing adds a record for the trade number.
 */
package com.android.ttcjpaysdk.base.ui.dialog.retain

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.base.activity.CaptureHandler
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainRecordStore
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.RetainDialog
import com.android.ttcjpaysdk.base.util.ActivityUtils
import org.json.JSONObject

/**
 * 挽留弹窗对外统一入口
 */
object RetainDialogManager {

    /**
     * 尝试显示挽留弹窗
     *
     * 根据传入的[cjPayKeepDialogConfig]判断是否需要显示弹窗，如果判断通过则显示弹窗并返回true，
     * 否则返回false。
     *
     * @param context 当前上下文
     * @param cjPayKeepDialogConfig 弹窗所需的所有参数
     * @return true-弹窗已显示，false-不显示弹窗
     */
    fun tryShowRetainDialog(
        context: Context?,
        cjPayKeepDialogConfig: RetainDialogParams
    ): Boolean {
        // A null or non-Activity context makes the safe cast yield null, so nothing is shown.
        // Style -1 also always means no dialog.
        val activity = context as? Activity
        val retainStyle = cjPayKeepDialogConfig.getRetainStyle()
        if (activity == null || retainStyle == -1) {
            return false
        }

        // 触发时机判断：如果不是 style=0，检查 retainInfo.show_retain_window
        if (retainStyle != 0) {
            // Style 0 skips this check, so it can show with no RetainInfo at all. Every other
            // style needs a RetainInfo whose show_retain_window is true.
            val retainInfo = cjPayKeepDialogConfig.getRetainInfo()
            if (retainInfo == null || !retainInfo.show_retain_window) {
                return false
            }
        }

        // 需要校验单号记录时，只有记录存在才显示
        if (cjPayKeepDialogConfig.shouldShow(retainStyle)) {
            // When shouldShow is true for this style, the record is checked and removed in one
            // step. A second call for the same trade number then returns false unless the record
            // was saved again in between.
            val tradeNo = cjPayKeepDialogConfig.getTradeNo()
            if (!consumeTradeNoRecord(tradeNo)) {
                return false
            }
        }

        // showRetainDialog adds a fresh record for this trade number, so a later call can pass the
        // record gate again.
        showRetainDialog(activity, retainStyle, cjPayKeepDialogConfig)
        return true
    }

    /**
     * 挽留弹窗显示内容参数类
     */
    class DialogParams(
        val title: String = "",
        val content: Any = "",
        val btnTxt: String = "",
        val anotherVerify: String = "",
        val showDiscount: Boolean = true,
        val showChoiceWay: Boolean = true,
        val secondaryAction: Boolean = false
    )

    private fun showRetainDialog(activity: Activity, retainStyle: Int, params: RetainDialogParams) {
        /**
         * Declared as a nullable var before the builder runs so the common-dialog click listeners
         * can capture it. It is assigned before the dialog is shown, so by the time a click
         * arrives it already holds the built dialog.
         */
        var dialog: Dialog? = null
        val retainInfo = params.getRetainInfo()
        val theme = params.getDefaultStyle()

        /**
         * The button and verify texts may already be swapped here when secondaryAction is true, so
         * the listeners below read them from dialogParams rather than from RetainInfo.
         */
        val dialogParams = buildDialogParams(activity, retainStyle, retainInfo, params)

        when (retainStyle) {
            1, 2, 3 -> {
                // Shared by styles 1, 2 and 3. Each listener dismisses the dialog before calling
                // the action listener, and the close icon reports onDialogEvent with button_name
                // 0.
                val retainDialog = RetainDialog(activity, theme)
                    .setTitle(dialogParams.title)
                    .setButtonText(dialogParams.btnTxt)
                    .setVerifyDesc(dialogParams.anotherVerify)
                    .setContent(dialogParams.content)
                retainDialog.setListener(object : RetainDialog.RetainDialogListener {
                    override fun onCloseClick() {
                        ActivityUtils.dismissSafely(retainDialog)
                        params.getActionListener().onDialogEvent(
                            dialogParams.showDiscount,
                            retainStyle,
                            buildClickParams(dialogParams.showChoiceWay, false, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, "")
                        )
                    }

                    override fun onSingleButtonClick() {
                        ActivityUtils.dismissSafely(retainDialog)
                        // secondaryAction swaps the roles of the two buttons. The main button then
                        // reports onDialogAction with button_verify set to the verify text, and
                        // the verify-type button closes instead. Without it, the main button
                        // closes and the verify-type button acts.
                        if (dialogParams.secondaryAction) {
                            params.getActionListener().onDialogAction(
                                retainStyle,
                                buildClickParams(dialogParams.showChoiceWay, true, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, dialogParams.anotherVerify)
                            )
                        } else {
                            params.getActionListener().onDialogClose(
                                dialogParams.showDiscount,
                                retainStyle,
                                buildClickParams(dialogParams.showChoiceWay, true, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, "")
                            )
                        }
                    }

                    override fun onVerifyTypeClick() {
                        ActivityUtils.dismissSafely(retainDialog)
                        if (dialogParams.secondaryAction) {
                            params.getActionListener().onDialogClose(
                                dialogParams.showDiscount,
                                retainStyle,
                                buildClickParams(dialogParams.showChoiceWay, true, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, "")
                            )
                        } else {
                            params.getActionListener().onDialogAction(
                                retainStyle,
                                buildClickParams(dialogParams.showChoiceWay, true, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, dialogParams.anotherVerify)
                            )
                        }
                    }
                })
                dialog = retainDialog
            }
            else -> {
                // The positive button shows the cancel string and reports onDialogEvent with
                // button_name 0. The negative button shows the keep string and reports
                // onDialogClose with button_name 1.
                dialog = CJPayCommonDialog.Builder(activity, theme)
                    .setNeutralText(dialogParams.title)
                    .setNegativeBold(true)
                    .setPositiveText(activity.resources.getString(R.string.cj_pay_keep_window_cancel))
                    .setNegativeText(activity.resources.getString(R.string.cj_pay_keep_window_keep))
                    .setPositiveBold(true)
                    .setNegativeColor(ContextCompat.getColor(activity, R.color.cj_pay_keep_window_negative_text))
                    .setPositiveColor(ContextCompat.getColor(activity, R.color.cj_pay_keep_window_positive_text))
                    .setPositiveListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog?.let { ActivityUtils.dismissSafely(it) }
                            params.getActionListener().onDialogEvent(
                                dialogParams.showDiscount,
                                retainStyle,
                                buildClickParams(dialogParams.showChoiceWay, false, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, "")
                            )
                        }
                    })
                    .setNegativeListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog?.let { ActivityUtils.dismissSafely(it) }
                            params.getActionListener().onDialogClose(
                                dialogParams.showDiscount,
                                retainStyle,
                                buildClickParams(dialogParams.showChoiceWay, true, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify, "")
                            )
                        }
                    })
                    .build()
            }
        }

        /**
         * The record is saved before the isShowing check, so it is stored even when the dialog is
         * not shown from here.
         */
        saveRetainRecord(params.getTradeNo(), retainStyle)
        /**
         * A dialog that is already showing is neither re-announced nor shown again. onDialogShow
         * fires before showIfActive, which takes the activity along with the dialog.
         */
        dialog?.takeIf { !it.isShowing }?.let {
            params.getActionListener().onDialogShow(
                dialogParams.showDiscount,
                retainStyle,
                buildPopupParams(dialogParams.showChoiceWay, dialogParams.showDiscount, retainInfo, retainStyle, dialogParams.btnTxt, dialogParams.anotherVerify)
            )
            ActivityUtils.showIfActive(it, activity)
        }
    }

    /**
     * For styles 1 and 2, secondaryAction requires isBonusAllowed, show_choice_pwd_check_way and
     * isSimplifiedMode. For example, with retain_button_text "A" and choice title "B",
     * secondaryAction gives btnTxt "B" and anotherVerify "A".
     */
    private fun buildDialogParams(activity: Activity, retainStyle: Int, retainInfo: RetainInfo?, params: RetainDialogParams): DialogParams {
        if (retainInfo != null) {
            return when {
                (retainStyle == 1 || retainStyle == 2) -> {
                    var buttonText = retainInfo.retain_button_text
                    var anotherVerify = retainInfo.choice_pwd_check_way_title
                    var showChoiceWay = params.isBonusAllowed() && retainInfo.show_choice_pwd_check_way
                    var secondaryAction = showChoiceWay && params.isSimplifiedMode()

                    if (secondaryAction) {
                        buttonText = retainInfo.choice_pwd_check_way_title
                        anotherVerify = retainInfo.retain_button_text
                    }

                    // 为空兜底处理
                    if (buttonText.isEmpty()) {
                        // Only the button text gets this fallback. anotherVerify may stay empty
                        // and is still reported as other_verify.
                        buttonText = activity.getString(R.string.cj_pay_keep_window_keep)
                    }

                    // Both maps are keyed by style. Content is the message list only when both
                    // isNewStyle and isNewStyleEnabled are true, otherwise it is the plain message
                    // string. That is why DialogParams.content is typed Any.
                    val messageMap = mapOf(1 to retainInfo.retain_msg_text_list, 2 to retainInfo.retain_msg_bonus_list)
                    val otherContentMap = mapOf(1 to retainInfo.retain_msg_text, 2 to retainInfo.retain_msg_bonus)
                    val content = if (retainInfo.isNewStyle() && params.isNewStyleEnabled()) {
                        messageMap[retainStyle] ?: ""
                    } else otherContentMap[retainStyle] ?: ""

                    DialogParams(
                        title = retainInfo.title,
                        content = content,
                        btnTxt = buttonText,
                        anotherVerify = anotherVerify,
                        showDiscount = true,
                        showChoiceWay = showChoiceWay,
                        secondaryAction = secondaryAction
                    )
                }
                // Style 3 reads everything from feature_info, and a missing feature_info gives
                // empty strings. secondaryAction is fixed to true, so its main button reports
                // onDialogAction.
                retainStyle == 3 -> {
                    DialogParams(
                        title = retainInfo.feature_info?.msg ?: "",
                        content = "",
                        btnTxt = retainInfo.feature_info?.button ?: "",
                        anotherVerify = retainInfo.feature_info?.choice_button ?: "",
                        showDiscount = true,
                        showChoiceWay = true,
                        secondaryAction = true
                    )
                }
                else -> buildDefaultDialogParams(params, activity)
            }
        } else {
            // Reached for any style other than 1 to 3, and whenever RetainInfo is null, which
            // tryShowRetainDialog allows only for style 0.
            return buildDefaultDialogParams(params, activity)
        }
    }

    private fun buildDefaultDialogParams(cjPayKeepDialogConfig: RetainDialogParams, activity: Activity): DialogParams {
        // isFeatureMode picks both the title string and showDiscount. The remaining fields keep
        // their defaults: empty texts, showChoiceWay true and secondaryAction false. As a result,
        // clicks on a default dialog still report main_verify and other_verify as empty strings.
        val title = if (cjPayKeepDialogConfig.isFeatureMode()) activity.getString(R.string.cj_pay_keep_window_title_discount) else activity.getString(R.string.cj_pay_keep_window_title_no_discount)
        return DialogParams(title = title, showDiscount = cjPayKeepDialogConfig.isFeatureMode())
    }

    /**
     * 消耗单号记录[tradeNo]，返回true-可以显示弹窗
     */
    private fun consumeTradeNoRecord(tradeNo: String): Boolean {
        // An empty hash never matches, so the result stays false and the dialog is blocked.
        val hashedTradeNo = CaptureHandler.hashTradeNo(tradeNo)
        var result = false
        hashedTradeNo.takeIf { it.isNotEmpty() }?.let {
            if (RetainRecordStore.store.containsTradeNo(it)) {
                RetainRecordStore.store.removeTradeNo(it)
                result = true
            }
        }
        return result
    }

    /**
     * 保存单号控制记录[tradeNo]
     */
    private fun saveRetainRecord(tradeNo: String, retainStyle: Int) {
        // The record value is looked up by using the style as an index into getRecordValues. A
        // style outside that list's range, such as -1, stores an empty value. The key is always
        // the second entry of getRecordKeys.
        val value =
            if (retainStyle in RetainRecordStore.store.getRecordValues().indices)
                RetainRecordStore.store.getRecordValues()[retainStyle]
            else ""
        RetainRecordStore.store.addRecord(tradeNo, RetainRecordStore.store.getRecordKeys()[1], value)
    }

    /**
     * is_discount is 1 when the discount flag is set and 0 otherwise. New-style info adds num, now
     * and next, and old-style info adds activity_label. Any exception is swallowed, and whatever
     * was already put is returned.
     */
    private fun buildPopupParams(showChoiceWay: Boolean, showDiscount: Boolean, retainInfo: RetainInfo?, retainStyle: Int, buttonText: String, anotherVerify: String): JSONObject {
        val popupParams = JSONObject()
        try {
            popupParams.put("is_discount", if (showDiscount) 1 else 0)
            retainInfo?.let {
                if (it.isNewStyle()) {
                    val msgParams = buildMessageParams(retainInfo, retainStyle)
                    popupParams.put("num", msgParams.optInt("num"))
                    popupParams.put("now", msgParams.optString("now"))
                    popupParams.put("next", msgParams.optString("next"))
                } else {
                    popupParams.put("activity_label", extractHighlightText(retainInfo, retainStyle))
                }
            }
            if (showChoiceWay) {
                popupParams.put("main_verify", buttonText)
                popupParams.put("other_verify", anotherVerify)
            }
        } catch (e: Exception) {
            Unit
        }
        return popupParams
    }

    /**
     * isNegativeButton maps to button_name 1, otherwise 0. button_verify is written only when
     * showChoiceWay is true, and callers pass an empty string for it except on the action path.
     */
    private fun buildClickParams(showChoiceWay: Boolean, isNegativeButton: Boolean, showDiscount: Boolean, retainInfo: RetainInfo?, retainStyle: Int, buttonText: String, anotherVerify: String, buttonVerify: String): JSONObject {
        val clickParams = JSONObject()
        try {
            clickParams.put("button_name", if (isNegativeButton) 1 else 0)
            clickParams.put("is_discount", if (showDiscount) 1 else 0)
            retainInfo?.let {
                if (it.isNewStyle()) {
                    val msgParams = buildMessageParams(retainInfo, retainStyle)
                    clickParams.put("num", msgParams.optInt("num"))
                    clickParams.put("now", msgParams.optString("now"))
                    clickParams.put("next", msgParams.optString("next"))
                } else {
                    clickParams.put("activity_label", extractHighlightText(retainInfo, retainStyle))
                }
            }
            if (showChoiceWay) {
                clickParams.put("main_verify", buttonText)
                clickParams.put("other_verify", anotherVerify)
                clickParams.put("button_verify", buttonVerify)
            }
        } catch (e: Exception) {
            Unit
        }
        return clickParams
    }

    /**
     * Only styles 1 and 2 have a list. Any other style returns an empty object, so callers' optInt
     * gives 0 and optString gives an empty string.
     */
    private fun buildMessageParams(retainInfo: RetainInfo?, retainStyle: Int): JSONObject {
        val messageParams = JSONObject()
        try {
            retainInfo?.let {
                val targetList = when (retainStyle) {
                    1 -> retainInfo.retain_msg_text_list
                    2 -> retainInfo.retain_msg_bonus_list
                    else -> null
                }
                targetList?.let {
                    // num counts every item, including items whose voucher_type is neither 1 nor
                    // 2.
                    messageParams.put("num", it.size)
                    it.forEach { item ->
                        when (item.voucher_type) {
                            // Values join left and right with an underscore, for example "a" and
                            // "b" give "a_b". A later item of the same voucher_type overwrites an
                            // earlier one.
                            1 -> messageParams.put("now", "${item.left_msg}_${item.right_msg}")
                            2 -> messageParams.put("next", "${item.left_msg}_${item.right_msg}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Unit
        }
        return messageParams
    }

    private fun extractHighlightText(retainInfo: RetainInfo?, retainStyle: Int): String {
        var highLightText = ""
        retainInfo?.let {
            val text = when (retainStyle) {
                1 -> retainInfo.retain_msg_text
                2 -> retainInfo.retain_msg_bonus
                else -> ""
            }
            // The highlight is the text between the first and the last '$'. For example, "get $5
            // off$ now" gives "5 off".
            val start = text.indexOf('$')
            val end = text.lastIndexOf('$')
            // No '$', or only one '$' (start equals end), gives an empty string. Style 3 and other
            // styles also give an empty string, because the source text is empty.
            highLightText = if (start == -1 || start >= end) "" else text.substring(start + 1, end)
        }
        return highLightText
    }
}
