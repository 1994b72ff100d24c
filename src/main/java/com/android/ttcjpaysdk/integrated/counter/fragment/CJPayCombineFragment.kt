/*
 * Runs a combined payment page in which the wallet balance pays part of the order and a chosen
 * bank card pays the rest. Amounts come from the shared checkout response in CounterDataHolder,
 * and the card list is rebuilt from its pay-type response into a list that the CardListAdapter
 * shows. Tapping pay records the chosen card in selectedCardInfo and sends a combinePay request
 * through the presenter. handleCheckoutResponse then stores the confirm response and passes
 * control to the host's CombinePayCallback for adding a card, re-signing, no-password, fingerprint
 * or password payment. The host must set errorType and the callback before the views are set up,
 * and selectedCardInfo must be assigned before any response or add-card tracking reads it.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace
import com.android.ttcjpaysdk.base.framework.listener.SafeClickListener
import com.android.ttcjpaysdk.base.json.JsonParser
import com.android.ttcjpaysdk.base.mvp.core.MvpPresenter
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayMiddleTitleText
import com.android.ttcjpaysdk.base.ui.utils.TitleTextUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.adapter.CardListAdapter
import com.android.ttcjpaysdk.integrated.counter.contract.CombinePayView
import com.android.ttcjpaysdk.integrated.counter.data.ChannelData
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.ConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder
import com.android.ttcjpaysdk.integrated.counter.impl.CombinePresenterImpl
import com.android.ttcjpaysdk.integrated.counter.incomepay.utils.CJPayIncomePayStatusUtils
import com.android.ttcjpaysdk.integrated.counter.presenter.CombinePresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CashierEventHelper
import com.android.ttcjpaysdk.integrated.counter.utils.CombinePayUtils
import com.android.ttcjpaysdk.integrated.counter.utils.PaymentMethodFactory
import com.android.ttcjpaysdk.integrated.counter.utils.VoucherHelper
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * View half of the combined-pay MVP pair; createPresenter supplies the CombinePresenter that sends
 * the pay request and calls back into the CombinePayView methods below.
 */
class CJPayCombineFragment: CJPayBaseFragment<CombinePresenter>(), CombinePayView {

    lateinit var middleTitleView: CJPayMiddleTitleText
    lateinit var backArrow: ImageView
    lateinit var titleDivider: View
    /* 支付金额 */
    lateinit var payOrderValueTV: TextView
    /* 商品名称 */
    lateinit var payOrderNameTV: TextView
    /* 零钱支付金额 */
    lateinit var payChangeValueTV: TextView
    /* 卡支付金额 */
    lateinit var payBankCardValueTV: TextView

    lateinit var bankCardTipsTV: TextView

    lateinit var bankCardRecyclerView: RecyclerView

    lateinit var combinePayDivider: View

    lateinit var combinePayBtn: CJPayCustomButton

    lateinit var btnLoading: ProgressBar

    /**
     * Full-page loading overlay, toggled by showBigLoading and hideBigLoading, which also restyle
     * the title bar.
     */
    lateinit var bigLoading: FrameLayout

    lateinit var titleLayout: FrameLayout

    lateinit var cardListAdapter: CardListAdapter

    /**
     * Shared by reference with CardListAdapter, so buildPaymentMethodList must clear and refill
     * this same instance rather than replace it; selectable cards come first and unavailable ones
     * are appended at the end.
     */
    private val paymentMethodList: MutableList<PaymentMethodInfo> = mutableListOf()

    /**
     * Supplied by the host; every payment route ends in one of its methods, and when it is null
     * those routes quietly do nothing.
     */
    var actionListener: CombinePayCallback? = null

    /**
     * Set by the host before setupViews runs; only the two insufficient-balance values change
     * anything here, switching to the warning tip and adding error_info 1 to tracking.
     */
    var errorType: CombinePayErrorType = CombinePayErrorType.Init

    var paySource: CombinePaySource = CombinePaySource.Init

    /**
     * Assigned only in submitBalancePay and read by handleCheckoutResponse, trackConfirmEvent and
     * trackAddCard; reading it before the first submit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedCardInfo: PaymentMethodInfo

    /**
     * Codes 0 to 3 separate a new card from an old one and an insufficient balance from any other
     * error; Init (-1) means no error has been recorded.
     */
    enum class CombinePayErrorType(var mType: Int, var mDesc: String) {
        Init(-1, "初始状态"),
        NewCardInsufficentError(0, "新卡余额不足"),
        NewCardOtherError(1, "新卡非余额不足"),
        OldCardInsufficentError(2, "老卡余额不足"),
        OldCardOtherError(3, "老卡非余额不足");

    }

    /**
     * Per its descriptions, records whether the page was entered from the checkout page with no
     * old card or from the card list with an old card.
     */
    enum class CombinePaySource(var from: Int, var mDesc: String) {
        Init(-1, "初始状态"),
        FromConfirmFragment(0, "从收银台跳转过来，没有老卡的情况"),
        FromMethodFragment(1, "从卡列表跳转过来，有老卡的情况");
    }

    /**
     * Implemented by the host to carry out verification; within handleCheckoutResponse,
     * onPayParams is always called before any of the route methods.
     */
    interface CombinePayCallback {
        fun onPayParams(payParams: JSONObject)
        fun onNoPwdPay()
        fun onFingerprintPay()
        /**
         * Nullable result; routeByPwdCheckWay treats null the same as false and falls back to
         * password.
         */
        fun isFingerprintEnabled(): Boolean?
        fun onPasswordPay()
        fun onAddCard()

        fun onNeedResign()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getTitle(): String {
        return "支付收银台"
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_fragment_combine_pay
    }

    /**
     * Binds every lateinit view field; it must run before setupViews and the loading methods,
     * which touch these fields directly.
     */
    override fun initViews(view: View) {
        middleTitleView = view.findViewById(R.id.cj_pay_middle_title)
        backArrow = view.findViewById(R.id.cj_pay_back_view)
        titleDivider = view.findViewById(R.id.cj_pay_bottom_divider_line)
        payOrderValueTV = view.findViewById(R.id.pay_order_value_txt)
        payOrderNameTV = view.findViewById(R.id.pay_name_txt)
        payChangeValueTV = view.findViewById(R.id.change_pay_value_txt)
        payBankCardValueTV = view.findViewById(R.id.bank_card_pay_value_txt)
        bankCardTipsTV = view.findViewById(R.id.bank_card_tips_txt)
        bankCardRecyclerView = view.findViewById(R.id.bank_card_list)
        combinePayDivider = view.findViewById(R.id.combine_pay_divider)
        combinePayBtn = view.findViewById(R.id.combine_pay_btn)
        btnLoading = view.findViewById(R.id.combine_pay_btn_loading)
        bigLoading = view.findViewById(R.id.cj_pay_loading_outer_layout)
        titleLayout = view.findViewById(R.id.cj_pay_titlebar_root_view)
    }

    /**
     * Fills in the amounts and the tip, wires the list and the buttons, then sets the first button
     * label from whatever card is already checked.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        titleDivider.visibility = View.GONE
        backArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })

        // Needs CounterDataHolder.checkoutResponseBean to be non-null; the !! throws otherwise.
        payOrderValueTV.text = CJPayBasicUtils.formatAmount(CounterDataHolder.checkoutResponseBean!!.data.trade_info.amount)
        payOrderNameTV.text = CounterDataHolder.checkoutResponseBean!!.data.trade_info.trade_name
        payChangeValueTV.text = "¥" + CJPayBasicUtils.formatAmount(CombinePayUtils.getBalanceInfo(CounterDataHolder.checkoutResponseBean).balance_amount)
        // The card part is the order amount minus the balance: with an amount of 10000 and a
        // balance of 3000, 7000 is formatted and shown.
        payBankCardValueTV.text = "¥" + CJPayBasicUtils.formatAmount(CounterDataHolder.checkoutResponseBean!!.data.trade_info.amount - CombinePayUtils.getBalanceInfo(CounterDataHolder.checkoutResponseBean).balance_amount)
        if (errorType == CombinePayErrorType.NewCardInsufficentError || errorType == CombinePayErrorType.OldCardInsufficentError) {
            showInsufficientTip()
        } else {
            showNormalTip()
        }

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        bankCardRecyclerView.layoutManager = linearLayoutManager
        // The adapter keeps paymentMethodList itself, so later rebuilds appear after
        // cardListAdapter.refresh().
        cardListAdapter = CardListAdapter(activity, paymentMethodList)
        bankCardRecyclerView.adapter = cardListAdapter
        bankCardRecyclerView.itemAnimator = DefaultItemAnimator()

        // With no card selected only a toast is shown; otherwise loading starts, submitBalancePay
        // assigns selectedCardInfo, and only then may trackAddCard read it.
        combinePayBtn.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                cardListAdapter.getSelectedCard()?.let {
                    showLoading()
                    submitBalancePay(it)
                    if ("addcard".equals(it.paymentType)) {
                        trackAddCard()
                    }
                } ?: run {
                    CJPayBasicUtils.showToast(activity, "请选择银行卡")
                }
            }
        })
        // Each new selection relabels the button, because the label depends on the card's verify
        // way.
        cardListAdapter.setCardSelectListener(object : CardListAdapter.CardSelectListener {
            override fun onCardSelected(position: Int, methodInfo: PaymentMethodInfo) {
                updateConfirmButton(methodInfo)
            }
        })

        updateConfirmButton(cardListAdapter.getSelectedCard())
    }

    /**
     * Shows the no-password label only when the card's identity_verify_way equals the NoPwd value;
     * a null card or any other way gets the plain confirm label, and a detached fragment gets
     * empty text.
     */
    private fun updateConfirmButton(selectedCard: PaymentMethodInfo?) {
        val text: String
        if (selectedCard == null) {
            text = activity?.getString(R.string.cj_pay_combine_confirm_pay) ?: ""
        } else {
            val pwdType = selectedCard.identity_verify_way
            if (PaymentMethodInfo.IdentityVerifyType.NoPwd.value == pwdType) {
                text = activity?.getString(R.string.cj_pay_combine_no_pwd_pay) ?: ""
            } else {
                text = activity?.getString(R.string.cj_pay_combine_confirm_pay) ?: ""
            }
        }
        combinePayBtn.text = text
    }

    override fun onViewReady(view: View) {
        trackCombineImpression()
    }

    override fun createPresenter(): MvpPresenter {
        return CombinePresenterImpl()
    }

    override fun onTradeQueried(bean: TradeQueryBean?) {
        // ignore
    }

    override fun onCheckoutDataLoaded(bean: CheckoutResponseBean?) {
        // ignore
    }

    override fun onBalanceError(errMsg: String?) {
        // ignore
    }

    /**
     * Always hides loading first; a null bean ends there, and a failed response shows its error
     * message and clears the shared loading flag.
     */
    override fun handleCheckoutResponse(bean: ConfirmResponseBean?) {
        hideLoading()

        bean?.let {
            if (it.isResponseOk()) {
                // Stored globally before routing, because the verify methods and
                // routeByPwdCheckWay read it back from CounterDataHolder.
                CounterDataHolder.confirmResponseBean = it
                it.data.pay_params.channel_data =
                        JsonParser.fromJson(JSONObject(it.data.pay_params.data), ChannelData::class.java)
                // Falls back to an empty object when the data string cannot be parsed, so
                // onPayParams is still called.
                val payParams = try {
                    JSONObject(it.data.pay_params.data)
                } catch (exception: Exception) {
                    JSONObject()
                }
                actionListener?.onPayParams(payParams)
                // Route priority is: new card first, then card re-signing, then no-password, then
                // the pwd_check_way switch.
                if ("addcard".equals(selectedCardInfo.paymentType)) {
                    // Card-add details are pushed into the holder before onAddCard so that the
                    // host's add-card flow can read them.
                    getCounterDataHolder()?.updateCardAddInfo(selectedCardInfo.card_add_ext, selectedCardInfo.front_bank_code, selectedCardInfo.card_type_name)
                    actionListener?.onAddCard()
                    trackConfirmEvent("添加新卡支付")
                } else if (it.data.pay_params.channel_data.need_resign_card) {
                    startCardResign()
                    trackConfirmEvent("去激活")
                } else {
                    val eventParams1 = JSONObject()
                    eventParams1.put("method", getMethodType())
                    CashierEventHelper.track("wallet_cashier_confirm_pswd_type_sdk", eventParams1)
                    val eventParams2 = JSONObject()
                    eventParams2.put("method", getMethodType())
                    CashierEventHelper.track("wallet_cashier_confirm_loading", eventParams2)
                    // The value is compared as a string; a null anywhere in the chain becomes
                    // "null" through toString, so it falls through to routeByPwdCheckWay.
                    if ("3".equals(CounterDataHolder.confirmResponseBean
                                    ?.data?.pay_params?.channel_data?.user_info?.pwd_check_way.toString())) {
                        trackConfirmEvent("免密支付")
                        verifyWithoutPassword()
                    } else {
                        routeByPwdCheckWay()
                        trackConfirmEvent("确认支付")
                    }
                }
            } else {
                CJPayBasicUtils.showToast(context, it.error.msg)
                CounterDataHolder.setLoading(false)
            }
        }

    }

    override fun onPayError(errorMsg: String?) {
        // ignore
    }

    override fun onCheckoutFailed(errorMsg: String?) {
        hideLoading()
        CJPayBasicUtils.showToastWithDuration(activity, resources.getString(R.string.cj_pay_checkout_failed_tips), Toast.LENGTH_SHORT)
        CounterDataHolder.setLoading(false)
    }

    /**
     * "0" goes to password, and "1" goes to fingerprint when the host reports it enabled, else
     * password; any other value, or a missing confirm response, starts no verification.
     */
    private fun routeByPwdCheckWay() {
        val confirmResponseBean = CounterDataHolder.confirmResponseBean
                ?: return
        when (confirmResponseBean.data.pay_params.channel_data.user_info.pwd_check_way) {
            "0" -> {
                verifyWithPassword()
            }
            "1" -> {
                if (actionListener?.isFingerprintEnabled()?:false) {
                    verifyWithFingerprint()
                } else {
                    verifyWithPassword()
                }
            }
        }
    }

    // 走密码验证的方法
    private fun verifyWithPassword() {
        // These checks return with no feedback: loading is already hidden, so with no network the
        // user is just left back on the page.
        if ((CounterDataHolder.confirmResponseBean == null) or (activity == null)) {
            return
        }
        if (!CJPayBasicUtils.isNetworkAvailable()) {
            return
        }
        actionListener?.onPasswordPay()
    }

    // 走指纹验证的方法
    private fun verifyWithFingerprint() {
        if ((CounterDataHolder.confirmResponseBean == null) or (activity == null)) {
            return
        }
        if (!CJPayBasicUtils.isNetworkAvailable()) {
            return
        }
        actionListener?.onFingerprintPay()
    }

    // 走免密验证的方法
    private fun verifyWithoutPassword() {
        if ((CounterDataHolder.confirmResponseBean == null) or (activity == null)) {
            return
        }
        if (!CJPayBasicUtils.isNetworkAvailable()) {
            return
        }
        actionListener?.onNoPwdPay()
    }

    /**
     * Unlike the verify methods, this only checks the network and not the confirm response or
     * activity.
     */
    private fun startCardResign() {

        if (!CJPayBasicUtils.isNetworkAvailable()) {
            return
        }
        actionListener?.onNeedResign()
    }

    /**
     * Any exception while filling the fields is swallowed, so whatever was added before it is
     * still sent; the result goes to the global custom action listener as CASHIER_CONFIRM_CLICK
     * rather than through CashierEventHelper.track.
     */
    private fun trackConfirmEvent(iconName: String) {
        // 埋点
        val eventParams = JSONObject()

        try {
            eventParams.put("icon_name", iconName)
            eventParams.put("balance_amount", CombinePayUtils.getBalanceInfo(CounterDataHolder.checkoutResponseBean).balance_amount)
            eventParams.put("card_amount", CounterDataHolder.checkoutResponseBean!!.data.trade_info.amount - CombinePayUtils.getBalanceInfo(CounterDataHolder.checkoutResponseBean).balance_amount)

            // The holder's payment method only gates this field; the voucher data itself comes
            // from selectedCardInfo.
            if (getCounterDataHolder()?.paymentMethodInfo != null) {
                val voucherInfo: VoucherInfo = selectedCardInfo.voucher_info
                val frontBankCode = selectedCardInfo.front_bank_code
                eventParams.put("activity_info", VoucherHelper.format(voucherInfo, frontBankCode
                        ?: ""))
            }

            val isIncomeEnabled = CJPayIncomePayStatusUtils.getInstance().isEnabled()
            val checkoutResponseBean = CounterDataHolder.checkoutResponseBean
            // The income amount is capped at the order amount: income 12000 on a 10000 order
            // reports 10000, while income 5000 reports 5000.
            if (isIncomeEnabled && checkoutResponseBean != null) {
                if (checkoutResponseBean.getIncomeAmount() >= checkoutResponseBean.data.trade_info.amount) {
                    eventParams.put("real_income_amount", checkoutResponseBean.data.trade_info.amount)
                } else {
                    eventParams.put("real_income_amount", checkoutResponseBean.getIncomeAmount())
                }
            }
            eventParams.put("is_combine_page", "1")
            eventParams.put("method", getMethodType())
        } catch (e: Exception) {

        }
        val params = CashierEventHelper.buildParams(getContext(), "wallet_cashier_confirm_click", eventParams)
        val listener = CJPayCallBackCenter.getInstance().customActionListener
        if (listener != null) {
            listener.onAction(ICustomActionListener.ActionType.CASHIER_CONFIRM_CLICK, CJPayBasicUtils.Json2Map(params))
        }
    }

    /**
     * Prefixes the selected card's paymentType, so "addcard" gives "balance_addcard"; no selection
     * or an empty type gives "balance".
     */
    fun getMethodType() : String {
        val selectedCard = cardListAdapter.getSelectedCard()
        if (selectedCard == null || TextUtils.isEmpty(selectedCard.paymentType)) {
            return "balance"
        } else {
            return "balance_" + selectedCard.paymentType
        }
    }

    override fun onPageVisibilityChanged(isVisible: Boolean) {
        super.onPageVisibilityChanged(isVisible)
        if (isVisible) {
            // Marks the end of the integrated-counter page-load trace each time the page becomes
            // visible.
            CJPayPageLoadTrace.getInstance().sectionEvent(CJPayPageLoadTrace.Page.INTEGRATED_COUNTER, CJPayPageLoadTrace.Section.END)
        }
    }

    /**
     * Rebuilds the shared list in place, then tells the adapter to redraw from it.
     */
    fun refreshCardList() {
        buildPaymentMethodList()
        cardListAdapter.refresh()
    }

    /**
     * Scrolls back to the first card and reapplies the tip that matches the current errorType.
     */
    fun resetCardList() {
        bankCardRecyclerView.scrollToPosition(0)
        if (errorType == CombinePayErrorType.OldCardInsufficentError) {
            showInsufficientTip()
        } else if (errorType == CombinePayErrorType.NewCardInsufficentError) {
            showInsufficientTip()
        } else {
            showNormalTip()
        }
    }

    /**
     * Hides the divider and shows the warning text over a low-alpha tint of the fallback red.
     */
    fun showInsufficientTip() {
        combinePayDivider.visibility = View.INVISIBLE
        bankCardTipsTV.text = activity?.getString(R.string.cj_pay_combine_insufficient_tips)?:""
        bankCardTipsTV.setBackgroundColor(Color.parseColor("#0FFE2C55"))
        try {
            var tipsTextColor: String? = CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor
            // An empty theme color is turned into null, so both empty and missing fall back to the
            // default red.
            if ("" == tipsTextColor) {
                tipsTextColor = null
            }

            if (tipsTextColor == null) {
                tipsTextColor = "#FE2C55"
            }
            bankCardTipsTV.setTextColor(Color.parseColor(tipsTextColor))
        } catch (exception: Exception) {
            bankCardTipsTV.setTextColor(Color.parseColor("#FE2C55"))
        }
    }

    fun showNormalTip() {
        combinePayDivider.visibility = View.VISIBLE
        bankCardTipsTV.text = activity?.getString(R.string.cj_pay_combine_normal_tips)?:""
        bankCardTipsTV.setBackgroundColor(Color.parseColor("#ffffff"))
        bankCardTipsTV.setTextColor(Color.parseColor("#161823"))
    }

    /**
     * Blocks both the button and the card items while a request is in flight; the text is cleared
     * so the spinner shows alone.
     */
    fun showLoading() {
        btnLoading.visibility = View.VISIBLE
        combinePayBtn.isClickable = false
        combinePayBtn.text = ""

        bankCardRecyclerView.isClickable = false
        cardListAdapter.setItemsClickable(false)
    }

    /**
     * The big overlay is removed at once, but the button and the list are re-enabled only after
     * 300 ms, posted on the calling thread's Looper.
     */
    fun hideLoading() {
        hideBigLoading()
        Handler()
                .postDelayed(object: Runnable{
                    override fun run() {
                        activity?.let {
                            // If the activity is gone or finishing, nothing is restored.
                            if (!it.isFinishing) {
                                btnLoading.visibility = View.GONE
                                combinePayBtn.isClickable = true
                                // The label must be rebuilt here, because showLoading cleared it.
                                updateConfirmButton(cardListAdapter.getSelectedCard())

                                bankCardRecyclerView.isClickable = true
                                cardListAdapter.setItemsClickable(true)
                            }
                        }
                    }
                }, 300L)
    }

    fun getSelectedCardNo() : String {
        return cardListAdapter.getSelectedCard().card_no
    }

    /**
     * Only "bank_card" and "new_bank_card" entries are listed. A bank card for which
     * CombinePayUtils.hasCardNo returns false is selectable and is checked when its index matches
     * the current method, one for which it returns true is marked unavailable and never checked,
     * and a new card is always selectable.
     */
    override fun buildPaymentMethodList() {
        paymentMethodList.clear()
        val unavailableCardList: MutableList<PaymentMethodInfo> = ArrayList()
        // With no pay-type response the list is left empty.
        val payTypeResponse = CounterDataHolder.payTypeResponse
        payTypeResponse?.let {
            // The holder's current payment method decides which entry starts checked; an empty
            // PaymentMethodInfo is used when there is none.
            val method = getCounterDataHolder()?.paymentMethodInfo?: PaymentMethodInfo() /* 获取当前选中的支付方式 */
            var hasChecked = false /* 是否已有与当前选中的支付方式匹配的卡 */
            /* 生成所有的支付方式列表，不可用的卡放在最后 */
            it.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach {
                val methodInfo = it
                when (it.sub_pay_type) {
                    "bank_card" -> {
                        if (!CombinePayUtils.hasCardNo(it.pay_type_data.card_no)) {
                            if (hasChecked == false) {
                                hasChecked = (methodInfo.index == method.index)
                            }
                            paymentMethodList.add(PaymentMethodFactory.builder.buildBankCardMethod(methodInfo, methodInfo.index == method.index))
                        } else {
                            val cardInfo = PaymentMethodFactory.builder.buildBankCardMethod(methodInfo, false)
                            cardInfo.sub_title = activity?.getString(R.string.cj_pay_combine_card_unavailable)
                            unavailableCardList.add(cardInfo)
                        }
                    }
                    "new_bank_card" -> {
                        if (hasChecked == false) {
                            hasChecked = (methodInfo.index == method.index)
                        }
                        paymentMethodList.add(PaymentMethodFactory.builder.buildNewCardMethod(methodInfo, it.index == method.index))
                    }
                }
            }
            // Example: with entries whose indexes are 2 and 5 and a current index of 7, nothing
            // matched, so the first entry that isSelectable accepts is checked.
            if (!hasChecked && paymentMethodList.size > 0) {
                /* 没有匹配的卡时，默认选中第一张可选的卡 */
                for (i in paymentMethodList.indices) {
                    if (CombinePayUtils.isSelectable(paymentMethodList[i])) {
                        paymentMethodList[i].isChecked = true
                        break
                    }
                }
            }
            // Unavailable cards are appended only after the default selection, so they can never
            // be picked by it.
            paymentMethodList.addAll(unavailableCardList)
        }
    }

    fun isInsufficientBalance() : Boolean {
        return errorType == CombinePayErrorType.NewCardInsufficentError || errorType == CombinePayErrorType.OldCardInsufficentError
    }

    /**
     * Builds the fixed request fields; card_no is empty when bank_card_id is null, and
     * promotion_process is sent only when non-empty.
     */
    private fun submitBalancePay(payMethodInfo: PaymentMethodInfo) {
        val eventParams: MutableMap<String, String> = HashMap()
        eventParams["scene"] = "Pre_Pay_Combine"
        eventParams["pay_type"] = "bytepay"
        eventParams["combine_type"] = "3"
        eventParams["card_no"] = payMethodInfo.bank_card_id ?: ""
        val promotionProcess =
                CombinePayUtils.getPromotionProcess(CounterDataHolder.checkoutResponseBean)
        if (!TextUtils.isEmpty(promotionProcess)) {
            eventParams["promotion_process"] = promotionProcess
        }
        // Must be assigned before combinePay, because the response handler reads it.
        selectedCardInfo = payMethodInfo
        // The shared loading flag is cleared again by a failed response, onCheckoutFailed or
        // onDestroyView.
        CounterDataHolder.setLoading(true)
        presenter?.combinePay(eventParams)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared loading flag so it is not left set if the view is torn down
        // mid-request.
        CounterDataHolder.setLoading(false)
    }

    /**
     * Reads selectedCardInfo, so it is only valid after submitBalancePay; a failure while building
     * the fields still sends the event.
     */
    private fun trackAddCard() {
        val eventParams = JSONObject()
        try {
            eventParams.put("from", "组合支付页")
            eventParams.put("method", "balance_addcard")
            eventParams.put("addcard_info", selectedCardInfo.title)
            val voucherInfo: VoucherInfo = selectedCardInfo.voucher_info
            val frontBankCode = selectedCardInfo.front_bank_code
            eventParams.put("activity_info", VoucherHelper.format(voucherInfo, frontBankCode
                    ?: ""))
        } catch (e: Exception) {
        }

        CashierEventHelper.track("wallet_cashier_add_newcard_click", eventParams)
    }
    /**
     * Called from onViewReady, so the campaign data reflects whatever paymentMethodList holds at
     * that moment.
     */
    private fun trackCombineImpression() {

        val eventParams = JSONObject()
        try {
            eventParams.put("campaign_info", buildVoucherArray(paymentMethodList))
            eventParams.put("all_method_list", buildAllMethodList())
            eventParams.put("balance_amount", CombinePayUtils.getBalanceInfo(CounterDataHolder.checkoutResponseBean).balance_amount)
            eventParams.put("card_amount", CounterDataHolder.checkoutResponseBean!!.data.trade_info.amount - CombinePayUtils.getBalanceInfo(CounterDataHolder.checkoutResponseBean).balance_amount)
            if (errorType == CombinePayErrorType.NewCardInsufficentError || errorType == CombinePayErrorType.OldCardInsufficentError) {
                eventParams.put("error_info", 1)
            }
            eventParams.put("method", getMethodType())
        } catch (e: Exception) {
        }
        CashierEventHelper.track("wallet_cashier_combine_imp", eventParams)
    }

    /**
     * Public so the host can report a back press; it records the error state and the current
     * method type.
     */
    fun trackBackClick() {
        val eventParams = JSONObject()
        try {
            if (errorType == CombinePayErrorType.NewCardInsufficentError || errorType == CombinePayErrorType.OldCardInsufficentError) {
                eventParams.put("error_info", 1)
            }
            eventParams.put("method", getMethodType())
        } catch (e: Exception) {
        }
        CashierEventHelper.track("wallet_cashier_combine_back_click", eventParams)
    }

    /**
     * Flattens every voucher of every listed method into one array; a voucher that fails to format
     * is skipped and the rest are kept.
     */
    private fun buildVoucherArray(paymentMethodList: MutableList<PaymentMethodInfo>): JSONArray {
        val voucherArray = JSONArray()

        for (i in paymentMethodList) {
            for (j in i.voucher_info.vouchers) {
                try {
                    val voucher = VoucherHelper.formatVoucher(j, i.front_bank_code)
                    voucherArray.put(voucher)
                } catch (e: Exception) {
                }
            }
        }

        return voucherArray
    }

    /**
     * Describes every sub pay type in the response, including types the card list does not show,
     * as a JSON array string.
     */
    private fun buildAllMethodList(): String {
        val allMethodArray = JSONArray()
        val payTypeResponse = CounterDataHolder.payTypeResponse
        payTypeResponse?.let {
            it.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach {
                try {
                    val subPayTypeInfo = JSONObject()
                    subPayTypeInfo.put("info", it.title)
                    subPayTypeInfo.put("status", it.status)
                    subPayTypeInfo.put("reason", it.sub_title)
                    allMethodArray.put(subPayTypeInfo)
                } catch (e: Exception) {
                }
            }
        }
        return allMethodArray.toString()
    }

    /**
     * Shows the message unless it is empty or the error code is "CD002104", and always restores
     * the controls through hideLoading.
     */
    fun handleCombinePayError(errorMsg: String?, hasResponseError: Boolean, errorCode: String? = "") {
        if (!TextUtils.isEmpty(errorMsg) && !TextUtils.equals("CD002104", errorCode)) {
            CJPayBasicUtils.showToastWithDuration(activity, errorMsg, Toast.LENGTH_SHORT)
        }
        hideLoading()
    }

     /**
      * Replaces the back arrow with a titled, opaque white bar over the overlay; exceptions such
      * as unbound lateinit views are swallowed.
      */
     fun showBigLoading() {
        try {
            bigLoading.visibility = View.VISIBLE
            backArrow.visibility = View.GONE

            val loadingTips = activity?.resources?.getString(R.string.cj_pay_combine_loading_title)
            middleTitleView.text = TitleTextUtils.format(loadingTips)
            middleTitleView.visibility = View.VISIBLE

            titleDivider.visibility = View.VISIBLE
            titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } catch (e: java.lang.Exception) {
        }
    }

     /**
      * Reverses showBigLoading, restoring the back arrow and a fully transparent title bar.
      */
     fun hideBigLoading() {
        try {

            bigLoading.visibility = View.GONE
            backArrow.visibility = View.VISIBLE
            titleDivider.visibility = View.GONE

            middleTitleView.text = ""
            middleTitleView.visibility = View.GONE

            titleLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        } catch (e: java.lang.Exception) {
        }
    }
}
