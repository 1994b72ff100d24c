/*
 * The base for scene-specific strategies to which PaymentMethodAdapter forwards its item count,
 * view types, holder creation and binding. Subclasses supply those four methods. updateData by
 * default replaces the stored list with the given list's elements.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class PaymentMethodDelegate {

    private var sceneType = 0
    private var paymentMethods: ArrayList<PaymentMethodInfo> = ArrayList()

    abstract fun getItemType(position: Int): Int

    fun setSceneType(sceneType: Int) {
        this.sceneType = sceneType
    }

    abstract fun getCount(): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * The elements are copied into a list this class owns, so later changes to the caller's list
     * do not reach it.
     */
    open fun updateData(list: ArrayList<PaymentMethodInfo>) {
        paymentMethods.clear()
        paymentMethods.addAll(list)
    }

    companion object
}
