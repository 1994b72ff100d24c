/*
 * Shows a list of PaymentMethodInfo rows in a RecyclerView and picks each row's layout and holder
 * from the adapter's type and the entry's paymentType. getItemViewType packs both into one int as
 * type * VIEW_BASE_COUNT + kind, and onCreateViewHolder unpacks it with / and %. The holder's
 * layout can also depend on orientation and on CJPayUIStyleUtils. For types 5 and 6 the list can
 * collapse to the first showNum entries plus one extra row. Callers load rows through
 * dataChangedNotify, read the selection back with getCheckedPayMethodInfo, and toggle loading
 * flags that live in the companion object, so those flags are shared by every adapter instance.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeDouYinViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeDyPayLandViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeLiveLandViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeLivePortraitViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeNewDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MorePayMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeDouYinViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeDyPayLandViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeLivePortraitViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeLiveViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeNewDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder

/**
 * type selects the row family that onCreateViewHolder switches on (1 to 6, anything else uses the
 * default holders), and only 5 and 6 may collapse. showNum is the number of data rows kept visible
 * when collapsed; 0 or less turns collapsing off.
 */
class CJPayConfirmAdapter(val context: Context?, private val type: Int, var showNum: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        /**
         * Number of row kinds per family; it is the multiplier and divisor of the view-type
         * encoding, so a new kind needs this raised and every decode branch revisited.
         */
        const val VIEW_BASE_COUNT = 3

        /**
         * Kind offsets within a family; with type 5, a "quickpay" entry gets 5 * 3 + 0 = 15,
         * "morepaymethod" gets 17, and anything else gets 16.
         */
        const val VIEW_TYPE_GROUP_PAY_BASE = 0
        const val VIEW_TYPE_SINGE_PAY_BASE = 1
        const val VIEW_TYPE_MORE_PAY_BASE = 2

        /**
         * Companion state is static, so every adapter instance reads and writes the same loading
         * flags. Only this one is marked volatile; the two flags below carry no such visibility
         * guarantee across threads.
         */
        @Volatile
        var isLoading = false
        var isBannerLoading = false
        var isWxBankCardLoading = false
    }

    /**
     * Passed unchanged to every holder at creation, so the holders decide when each callback
     * fires.
     */
    interface OnConfirmAdapterListener {
        fun onSelectPaymentMethodInfo(payMethodInfo: PaymentMethodInfo)
        fun onSelectDetail(payMethodInfo: PaymentMethodInfo)
        fun onClickMorePayMethod()
        fun onClickBanner(payMethodInfo: PaymentMethodInfo)
    }

    /**
     * Also handed to every holder at creation, whatever the adapter's type.
     */
    interface OnDyPayConfirmAdapterListener {
        fun onSelectDetail(payMethodInfo: PaymentMethodInfo)
        fun onSelectPaymentMethodInfo(payMethodInfo: PaymentMethodInfo)
    }

    /**
     * Also handed to every holder at creation; the flags isBannerLoading and isWxBankCardLoading
     * are toggled alongside these banner actions.
     */
    interface OnConfirmBannerAdapterListener {
        fun onClickBanner()
        fun onClickBannerWxBankCard()
        fun onClickBannerSubPayList(payMethodInfo: PaymentMethodInfo)
    }

    /**
     * Listener fields are read only in onCreateViewHolder, so assign them before the first layout
     * pass; holders created earlier keep the value they were given.
     */
    var onDyPayConfirmAdapterListener: OnDyPayConfirmAdapterListener? = null
    var onConfirmBannerAdapterListener: OnConfirmBannerAdapterListener? = null
    var onConfirmAdapterListener: OnConfirmAdapterListener? = null
    /**
     * Built once from the constructor context and reused for every inflation.
     */
    private val inflate: LayoutInflater = LayoutInflater.from(context)

    /**
     * Owned by the adapter and replaced only through dataChangedNotify; order here is display
     * order.
     */
    private var data: ArrayList<PaymentMethodInfo> = arrayListOf()

    /**
     * Besides counting, this mutates data: when the list cannot collapse, every "morepaymethod"
     * entry is removed on each call, so such entries survive only while collapsing is active.
     */
    override fun getItemCount(): Int {
        if (isCanCollapse()) {
            // One row beyond showNum; isCanCollapse guarantees showNum < data.size, so positions
            // 0..showNum all index into data. With 5 entries and showNum 2, three rows show
            // data[0], data[1] and data[2].
            return showNum + 1
        } else {
            // Matches the literal "morepaymethod" exactly; removal of nothing is harmless, and an
            // empty list yields 0.
            data.removeAll { it.paymentType == "morepaymethod" }
            return data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Family base for the encoding; type 6 gives 18, so the result is always in 18..20 for
        // that family.
        val viewPosition = type * VIEW_BASE_COUNT
        // type 6: byte pay
        if (type == 6) {
            // For type 6 only "bytepay" counts as a grouped row, and "quickpay" or "addcard" fall
            // through to the single kind.
            when (data[position].paymentType) {
                "bytepay" -> return viewPosition + VIEW_TYPE_GROUP_PAY_BASE
                "morepaymethod" -> return viewPosition + VIEW_TYPE_MORE_PAY_BASE
            }
        } else {
            // Every other type treats "quickpay" and "addcard" as grouped rows, and "bytepay" here
            // falls to the single kind.
            when (data[position].paymentType) {
                "quickpay", "addcard" -> return viewPosition + VIEW_TYPE_GROUP_PAY_BASE
                "morepaymethod" -> return viewPosition + VIEW_TYPE_MORE_PAY_BASE
            }
        }
        // Any paymentType not matched above, including null, becomes the single kind.
        return viewPosition + VIEW_TYPE_SINGE_PAY_BASE
    }

    /**
     * Decodes viewType back into family (quotient) and kind (remainder); for 17, 17 / 3 = 5
     * selects the type 5 family and 17 % 3 = 2 selects the more-methods holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only families 5 and 6 map the more kind to MorePayMethodViewHolder. The other families
        // send remainder 2 to their else branch and show a single-type holder instead.
        val holder: BaseViewHolder = when (viewType / VIEW_BASE_COUNT) {
            // live
            5 -> {
                // Within this family, grouped and single rows each switch layout on the current
                // orientation, checked when the holder is created rather than on each bind.
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val isLandScape = CJPayCommonParamsBuildUtils.isLandscape(null, parent.context)
                        if (isLandScape) {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                            GroupTypeLiveLandViewHolder(view)
                        } else {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_portrait_layout, parent, false)
                            GroupTypeLivePortraitViewHolder(view)
                        }
                    }
                    VIEW_TYPE_SINGE_PAY_BASE -> {
                        val isLandScape = CJPayCommonParamsBuildUtils.isLandscape(null, parent.context)
                        if (isLandScape) {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                            SingleTypeLiveViewHolder(view)
                        } else {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_portrait_layout, parent, false)
                            SingleTypeLivePortraitViewHolder(view)
                        }
                    }
                    // The more row uses one layout regardless of orientation.
                    VIEW_TYPE_MORE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_more_type_layout, parent, false)
                        MorePayMethodViewHolder(view)
                    }
                    else -> {
                        val isLandScape = CJPayCommonParamsBuildUtils.isLandscape(null, parent.context)
                        if (isLandScape) {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                            SingleTypeLiveViewHolder(view)
                        } else {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_portrait_layout, parent, false)
                            SingleTypeLivePortraitViewHolder(view)
                        }
                    }
                }
            }
            // IES
            3 -> {
                // The remainder can only be 0, 1 or 2, so this else branch is reached only by the
                // more kind and renders it as a single row.
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                        GroupTypeIESViewHolder(view)
                    }
                    VIEW_TYPE_SINGE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                        SingleTypeIESViewHolder(view)
                    }
                    else -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                        SingleTypeIESViewHolder(view)
                    }
                }

            }
            // game
            2 -> {
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                        GroupTypeGameViewHolder(view)
                    }
                    VIEW_TYPE_SINGE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                        SingleTypeGameViewHolder(view)
                    }
                    else -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                        SingleTypeGameViewHolder(view)
                    }
                }
            }
            // full screen
            1 -> {
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                        GroupTypeFullScreenViewHolder(view)
                    }
                    VIEW_TYPE_SINGE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                        SingleTypeFullScreenViewHolder(view)
                    }
                    else -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                        SingleTypeFullScreenViewHolder(view)
                    }
                }
            }
            // byte pay
            6 -> {
                // Portrait rows here additionally branch on CJPayUIStyleUtils.isNewDyPayStyle(),
                // read when the holder is created, so a style change affects only holders built
                // afterwards.
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val isLandScape = CJPayCommonParamsBuildUtils.isLandscape(null, parent.context)
                        if(isLandScape) {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_dy_pay_land_layout, parent, false)
                            GroupTypeDyPayLandViewHolder(view)
                        } else {
                            // Both single-row styles inflate the same portrait layout and differ
                            // only in holder class; grouped rows use separate layouts per style.
                            val newStyle = CJPayUIStyleUtils.isNewDyPayStyle()
                            if(newStyle) {
                                val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_new_dy_pay_layout, parent, false)
                                GroupTypeNewDyPayViewHolder(view)
                            } else {
                                val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_dy_pay_layout, parent, false)
                                GroupTypeDyPayViewHolder(view)
                            }
                        }
                    }
                    VIEW_TYPE_SINGE_PAY_BASE ->{
                        val isLandScape = CJPayCommonParamsBuildUtils.isLandscape(null, parent.context)
                        if (isLandScape) {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                            SingleTypeDyPayLandViewHolder(view)
                        } else{
                            val newStyle = CJPayUIStyleUtils.isNewDyPayStyle()
                            if(newStyle) {
                                val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_portrait_layout, parent, false)
                                SingleTypeNewDyPayViewHolder(view)
                            } else {
                                val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_portrait_layout, parent, false)
                                SingleTypeDyPayViewHolder(view)
                            }
                        }
                    }
                    // Family 6 also renders the more kind with its own holder, so a
                    // "morepaymethod" entry at the collapse boundary shows as a dedicated row.
                    VIEW_TYPE_MORE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_more_type_layout, parent, false)
                        MorePayMethodViewHolder(view)
                    }
                    else ->{
                        val isLandScape = CJPayCommonParamsBuildUtils.isLandscape(null, parent.context)
                        if (isLandScape) {
                            val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                            SingleTypeDyPayLandViewHolder(view)
                        } else{
                            val newStyle = CJPayUIStyleUtils.isNewDyPayStyle()
                            if(newStyle) {
                                val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_portrait_layout, parent, false)
                                SingleTypeNewDyPayViewHolder(view)
                            } else {
                                val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_portrait_layout, parent, false)
                                SingleTypeDyPayViewHolder(view)
                            }
                        }
                    }
                }

            }
            // Dou Yin
            4 -> {
                // As with families 1 to 3, the more kind falls into the else branch here.
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                        GroupTypeDouYinViewHolder(view)
                    }
                    VIEW_TYPE_SINGE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                        SingleTypeDouYinViewHolder(view)
                    }
                    else -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_two_layout, parent, false)
                        SingleTypeDouYinViewHolder(view)
                    }
                }
            }
            else -> {
                // Covers type 0 and any other value outside 1 to 6, and decodes the kind the same
                // way.
                when (viewType % VIEW_BASE_COUNT) {
                    VIEW_TYPE_GROUP_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false)
                        GroupTypeViewHolder(view)
                    }
                    VIEW_TYPE_SINGE_PAY_BASE -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                        SingleTypeViewHolder(view)
                    }
                    else -> {
                        val view = inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
                        SingleTypeViewHolder(view)
                    }
                }
            }
        }
        // Every holder receives all three listeners, which may be null, whatever its family.
        holder.setOnConfirmAdapterListener(onConfirmAdapterListener)
        holder.setOnDyPayConfirmAdapterListener(onDyPayConfirmAdapterListener)
        holder.setOnConfirmBannerAdapterListener(onConfirmBannerAdapterListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position indexes data directly, which relies on getItemCount never exceeding data.size.
        val itemData = data[position]
        (holder as? BaseViewHolder)?.let { viewHolder ->
            viewHolder.bindData(itemData)
            // Only types 5 and 6 adjust spacing. The margin is reset to 0 at other positions
            // because holders are recycled, and a holder first bound at position 0 would otherwise
            // keep the extra top gap when reused lower down.
            when(type){
                5 -> {
                    // The cast assumes the item view is laid out by a RecyclerView; 8 dp is
                    // converted to pixels for this context.
                    if (position == 0) {
                        (viewHolder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = CJPayBasicUtils.dipToPX(context, 8f)
                    } else {
                        (viewHolder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                    }
                }
                6 -> {
                    if (position == 0) {
                        (viewHolder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = CJPayBasicUtils.dipToPX(context, 4f)
                    } else {
                        (viewHolder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                    }
                }
            }
        }
    }

    /**
     * Copies the caller's entries into data, so later structural changes to the passed list do not
     * affect the adapter, though the PaymentMethodInfo objects themselves are shared.
     */
    fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        // Clearing first means a repeated or empty list replaces the rows rather than appending;
        // an empty list leaves zero rows.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets the shared flag and rebinds every row, so bound holders are refreshed with the new flag
     * state.
     */
    fun showLoading() {
        isLoading = true
        notifyDataSetChanged()

    }

    fun hideLoading() {
        isLoading = false
        notifyDataSetChanged()
    }

    /**
     * Same pattern as showLoading, for the banner flag.
     */
    fun showBannerLoading() {
        isBannerLoading = true
        notifyDataSetChanged()

    }

    fun hideBannerLoading() {
        isBannerLoading = false
        notifyDataSetChanged()
    }


    /**
     * Same pattern, for the flag paired with onClickBannerWxBankCard.
     */
    fun showWxBankCardLoading() {
        isWxBankCardLoading = true
        notifyDataSetChanged()
    }

    fun hideWxBankCardLoading() {
        isWxBankCardLoading = false
        notifyDataSetChanged()
    }

    /**
     * Scans all of data, including entries hidden by collapsing, and returns the first checked
     * one; it returns null for an empty list or when nothing is checked.
     */
    fun getCheckedPayMethodInfo(): PaymentMethodInfo? {
        data.forEach {
            if (it.isChecked) {
                return it
            }
        }
        return null
    }

    /**
     * Clears selection on every entry, hidden ones included, and then rebinds so check marks
     * disappear.
     */
    fun unCheckAllPayItems() {
        data.forEach {
            it.isChecked = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list; changes made through it skip notifyDataSetChanged until some
     * other call triggers a refresh.
     */
    fun getAdapterData(): ArrayList<PaymentMethodInfo> {
        return data
    }

    /**
     * Examples: showNum 3 with 5 entries and type 6 gives true; showNum 5 with 5 entries gives
     * false; showNum 0 gives false; type 4 gives false for any count.
     */
    fun isCanCollapse(): Boolean {
        if (showNum > 0 && showNum < data.size && (type == 5 || type == 6)) {
            return true
        }
        return false
    }

    /**
     * Resets the collapse limit and drops the "more pay methods" entries.
     */
    fun clearAdapterShowNum() {
        // Setting 0 makes isCanCollapse false, so the next getItemCount returns the full list
        // size.
        showNum = 0
        // Removing here as well keeps data consistent immediately, rather than only after the next
        // getItemCount call.
        data.removeAll { it.paymentType == "morepaymethod" }
        notifyDataSetChanged()
    }
}
