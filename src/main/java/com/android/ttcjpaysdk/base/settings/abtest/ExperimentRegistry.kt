/*
 * Declares each experiment key with its local fallback and builds a key-to-value map of current
 * experiment values. Every ExperimentValue is created when this object first initializes. At that
 * moment its defaults are resolved against settings, so later settings changes do not alter them.
 * getExperimentMap then queries the platform for each listed entry and, when the platform is
 * missing or a read fails, gets the settings-derived default instead.
 */
package com.android.ttcjpaysdk.base.settings.abtest

object ExperimentRegistry {

    /**
     * Key strings, including version suffixes, must match the platform and settings keys exactly,
     * since lookup is by plain string equality.
     */
    private val inPayNoPwdGuide = ExperimentValue("cjpay_inpay_no_pwd_guide", String::class.java, "0")

    private val passwordKeyboardWithInsurance = ExperimentValue("cjpay_password_keyboard_view_with_insurance",
        String::class.java, "disable")

    private val quickBindStyle = ExperimentValue("cjpay_quickbind_style", String::class.java, "old")

    private val bindCardKeepDialog = ExperimentValue("cjpay_ab_bindcard_keep_dialog_6.3.4", String::class.java, "0")

    private val realNameAuth = ExperimentValue("cjpay_2_real_name_auth", String::class.java, "old")

    private val quickBindTestA = ExperimentValue("cjpay_quick_bind_test_a", String::class.java, "0")
    private val quickBindTestB = ExperimentValue("cjpay_quick_bind_test_b", String::class.java, "0")

    private val noPwdKeepDialogOptimization = ExperimentValue("cjpay_no_pwd_keep_dialog_optimization", String::class.java, "0")

    private val liveDetectionReduce = ExperimentValue("cjpay_live_detection_reduce", String::class.java, "live_group_b")

    private val bioAndNoPwdRetain = ExperimentValue("cjpay_ab_bio_and_nopwd_retain_6.2.5", String::class.java, "old")

    // 绑卡营销实验
    private val bindCardPromotion = ExperimentValue("cjpay_bindcard_promotion", String::class.java, "default")

    // 绑卡验证码输入优化
    private val bindCardVerificationCodeOptimization = ExperimentValue("cjpay_ab_bindcard_verification_code_input_optimization_6.3.0", String::class.java, "old")

    private val bindCardBin = ExperimentValue("cjpay_ab_bindcard_card_bin_6.3.2", String::class.java, "0")

    // ocr
    private val ocrIdCard = ExperimentValue("cjpay_ab_ocr_id_card_6.3.5", String::class.java, "0")

    // 获取AB实验的key与value的map
    fun getExperimentMap(): Map<String, Any> {
        // Passes false for the exposure flag, so reading values for this map does not record
        // exposure. Each call queries the platform again for all ten entries. The keys are
        // distinct, so no entry overwrites another.
        return mapOf(
            quickBindStyle.key to quickBindStyle.getValue(false),
            realNameAuth.key to realNameAuth.getValue(false),
            quickBindTestA.key to quickBindTestA.getValue(false),
            quickBindTestB.key to quickBindTestB.getValue(false),
            noPwdKeepDialogOptimization.key to noPwdKeepDialogOptimization.getValue(false),
            bioAndNoPwdRetain.key to bioAndNoPwdRetain.getValue(false),
            liveDetectionReduce.key to liveDetectionReduce.getValue(false),
            bindCardBin.key to bindCardBin.getValue(false),
            bindCardKeepDialog.key to bindCardKeepDialog.getValue(false),
            ocrIdCard.key to ocrIdCard.getValue(false)
        )
    }
}
