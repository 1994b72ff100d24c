/*
 * Base holder for payment method rows that keeps up to four adapter listeners. Each one is set
 * independently through its own setter, and passing null clears that slot.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.adapter.PaymentMethodAdapter
import com.android.ttcjpaysdk.integrated.counter.adapter.SimplePaymentMethodAdapter

open class BasePaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These are private, so subclasses cannot reach the listeners directly; they change only
     * through the setters below.
     */
    private var itemData: PaymentMethodAdapter.ClickListener? = null
    private var cardData: PaymentMethodAdapter.ExposureListener? = null
    private var footerData: SimplePaymentMethodAdapter.ClickListener? = null
    private var extraData: PaymentMethodAdapter.HolderListener? = null

    /**
     * Each setter replaces the earlier value outright, so a later call wins.
     */
    fun setItemData(data: PaymentMethodAdapter.ClickListener?) {
        itemData = data
    }

    fun setCardData(data: PaymentMethodAdapter.ExposureListener?) {
        cardData = data
    }
    
    fun setFooterData(data: SimplePaymentMethodAdapter.ClickListener?) {
        footerData = data
    }

    fun setExtraData(data: PaymentMethodAdapter.HolderListener?) {
        extraData = data
    }
}
