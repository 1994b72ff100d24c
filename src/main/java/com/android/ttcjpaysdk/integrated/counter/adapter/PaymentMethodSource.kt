/*
 * The same item contract as PaymentMethodDelegate but without a scene type;
 * SimplePaymentMethodAdapter obtains it from PaymentMethodDelegateFactory.getSourceProv.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class PaymentMethodSource {

    private var paymentMethods: ArrayList<PaymentMethodInfo> = ArrayList()

    abstract fun getItemType(position: Int): Int

    abstract fun getCount(): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Clears the list and then copies the elements in, so the stored list never aliases the
     * caller's list.
     */
    open fun updateData(list: ArrayList<PaymentMethodInfo>) {
        paymentMethods.clear()
        paymentMethods.addAll(list)
    }
}
