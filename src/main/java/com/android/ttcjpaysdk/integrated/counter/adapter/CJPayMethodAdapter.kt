/*
 * Shows payment methods for the counter screen as a RecyclerView list. Each row's view type comes
 * first from global UI style checks and only then from the item's paymentType. onCreateViewHolder
 * turns that view type plus the constructor's style code into a holder class and layout, and hands
 * each holder the listener. dataChangedNotify replaces the list, recomputes the multiple-voucher
 * flag and redraws. onBindViewHolder then passes that flag to the DyPay holders before binding.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodDouYinViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodNewDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodNewIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodIESNewViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder

import java.util.ArrayList

/**
 * type is a style code for ViewHolderFactory, separate from the RecyclerView view type that
 * getItemViewType returns.
 */
class CJPayMethodAdapter(val context: Context, private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        public const val VIEW_TYPE_QUICK_PAY = 0
        public const val VIEW_TYPE_ADD_BANK_CARD = 1
        /**
         * Returned for every row while a DyPay style is active, whatever the item's paymentType.
         */
        public const val VIEW_TYPE_DY_PAY = 3
    }

    /**
     * The adapter never calls these itself; it only hands the listener to each holder it creates.
     */
    public interface OnMethodAdapterListener {

        fun onCombinePayClick(info: PaymentMethodInfo?)

        fun onSelectPaymentMethodInfo(info: PaymentMethodInfo?)

        fun onSelectBindCard(info: PaymentMethodInfo?)

    }

    class ViewHolderFactory {
        public companion object {
            /**
             * Style codes 1 to 5 each pick a holder and layout. Code 0 and any other value fall
             * back to MethodViewHolder with the normal layout, so type 7 gives the same holder as
             * type 2.
             */
            public fun getMethodItemViewHolder(inflate: LayoutInflater, parent: ViewGroup, type: Int, context: Context): BaseViewHolder {
                when (type) {
                    1 -> return MethodFullScreenViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                    2 -> return MethodViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                    3 -> return MethodIESViewHolder(inflate.inflate(R.layout.cj_pay_item_method_other_layout, parent, false))
                    4 -> return MethodDouYinViewHolder(inflate.inflate(R.layout.cj_pay_item_method_other_layout, parent, false))
                    5 -> return MethodNewIESViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_style_5_layout, parent, false))
                    0 -> return MethodViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                    else -> return MethodViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                }
            }

            /**
             * Only style 5 gets MoreMethodIESNewViewHolder with the style-5 layout; every other
             * style uses MoreMethodViewHolder.
             */
            public fun getAddBankCardViewHolder(inflate: LayoutInflater, parent: ViewGroup, type: Int): BaseViewHolder {
                when (type) {
                    5 -> return MoreMethodIESNewViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_style_5_layout, parent, false))
                    else -> {
                        return MoreMethodViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                    }
                }
            }
        }
    }

    private val inflate: LayoutInflater = LayoutInflater.from(context)
    /**
     * The adapter keeps its own list; dataChangedNotify clears and refills it instead of holding
     * the caller's list.
     */
    private var data: ArrayList<PaymentMethodInfo> = arrayListOf()
    public var onMethodAdapterListener: OnMethodAdapterListener? = null
    /**
     * True when more than one enabled item carries a voucher label; recomputed on every
     * dataChangedNotify.
     */
    private var hasMultipleVoucher: Boolean = false

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The style check comes before item data, so in DyPay styles even "addnormalcard" rows get
        // DY_PAY.
        if (CJPayUIStyleUtils.Companion.isDyPayStyle() || CJPayUIStyleUtils.Companion.isNewDyPayStyle()) {

            return CJPayMethodAdapter.Companion.VIEW_TYPE_DY_PAY
        }
        // For example, "addnormalcard" gives 1, while "quickpay", "addspecificcard" and unknown
        // types all give 0.
        when (data.get(position).paymentType) {
            "quickpay", "addspecificcard" -> return CJPayMethodAdapter.Companion.VIEW_TYPE_QUICK_PAY
            "addnormalcard" -> return CJPayMethodAdapter.Companion.VIEW_TYPE_ADD_BANK_CARD
            else -> return CJPayMethodAdapter.Companion.VIEW_TYPE_QUICK_PAY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var baseViewHolder: BaseViewHolder
        when (viewType) {
            CJPayMethodAdapter.Companion.VIEW_TYPE_QUICK_PAY -> {
                baseViewHolder = ViewHolderFactory.getMethodItemViewHolder(inflate, parent, type, context)
            }
            CJPayMethodAdapter.Companion.VIEW_TYPE_ADD_BANK_CARD -> {
                baseViewHolder = ViewHolderFactory.getAddBankCardViewHolder(inflate, parent, type)
            }
            CJPayMethodAdapter.Companion.VIEW_TYPE_DY_PAY -> {
                // Both DyPay variants share one layout; only the holder class differs by style.
                if (CJPayUIStyleUtils.Companion.isNewDyPayStyle()) {
                    baseViewHolder = MethodNewDyPayViewHolder(inflate.inflate(R.layout.cj_pay_item_method_dypayl_style_layout, parent, false))
                } else {
                    baseViewHolder = MethodDyPayViewHolder(inflate.inflate(R.layout.cj_pay_item_method_dypayl_style_layout, parent, false))
                }
            }
            else -> {
                baseViewHolder = ViewHolderFactory.getMethodItemViewHolder(inflate, parent, type, context)
            }
        }
        // The listener is passed once, at creation. Reassigning onMethodAdapterListener later does
        // not reach holders that already exist.
        baseViewHolder.setOnMethodAdapterListener(onMethodAdapterListener)

        return baseViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = data.get(position)
        if (holder is BaseViewHolder) {

            // The flag is set before bindData, which runs just below, so the binding sees the
            // current value.
            if (holder is MethodDyPayViewHolder) {
                holder.setsMultipleVoucher(hasMultipleVoucher)
            }
            if (holder is MethodNewDyPayViewHolder) {
                holder.setsMultipleVoucher(hasMultipleVoucher)
            }
            holder.bindData(info)
            if (CJPayUIStyleUtils.Companion.isIESTwoStyle() || CJPayUIStyleUtils.Companion.isDyPayStyle() || CJPayUIStyleUtils.Companion.isNewDyPayStyle()) {
                // The first row gets an 8dp top margin. Other rows are reset to 0 because a
                // recycled view may still carry the margin from position 0.
                if (position == 0) {
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin =
                        CJPayBasicUtils.dipToPX(context, 8F)
                } else {
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                }
            }
        }
    }


    /**
     * Full refresh: the voucher flag is recomputed before notifyDataSetChanged, so the rebinding
     * that follows uses the new value.
     */
    public fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        data.clear()
        data.addAll(list)
        hasMultipleVoucher = calculationHashMulitVoucher(data)
        notifyDataSetChanged()
    }

    /**
     * Counts items whose status is "1" and whose vouchers_label is non-empty. Two such items
     * return true, one returns false, and a null list returns false.
     */
    private fun calculationHashMulitVoucher(data: ArrayList<PaymentMethodInfo>?): Boolean {
        var num = 0
        if (null != data) {
            for (item in data) {
                if ("1" == item.status && !TextUtils.isEmpty(item.voucher_info.vouchers_label)) {
                    num++
                }
            }
            if (num > 1) {
                return true
            }
        }
        return false
    }

    /**
     * The id is just the position, so it follows the slot, not the payment method, when the list
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
