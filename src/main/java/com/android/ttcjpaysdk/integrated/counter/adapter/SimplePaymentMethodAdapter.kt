/*
 * A lighter RecyclerView adapter that hands count, view types, holder creation and binding to a
 * PaymentMethodSource chosen by context and scene type. Only a click listener is passed to
 * holders, through setSimpleItemData, at creation time. New data goes through updateData to the
 * source, followed by a full redraw.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.PaymentMethodDelegateFactory
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BasePaymentMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.CardMethodViewHolder

class SimplePaymentMethodAdapter(
    private val context: Context,
    private val sceneType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: ClickListener? = null
    private val inflater: LayoutInflater
    private var delegate: PaymentMethodSource? = null


    init {
        inflater = LayoutInflater.from(context)
        // If the factory returns null, the adapter reports zero items and binding does nothing.
        delegate = PaymentMethodDelegateFactory.getSourceProv(context, sceneType)
    }

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return delegate?.getCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return delegate?.getItemType(position) ?: 0
    }


    /**
     * A BasePaymentMethodViewHolder receives the click listener set at this moment; a listener set
     * later does not reach holders that already exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder = delegate?.createViewHolder(parent, viewType)
        (holder as? BasePaymentMethodViewHolder)?.apply {
            setSimpleItemData(clickListener)
        }
        // Only when there is no source does this fall back to a CardMethodViewHolder built from
        // the default normal layout.
        if (holder == null) {
            holder =
                CardMethodViewHolder(inflater.inflate(R.layout.cj_pay_item_default_normal_layout, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegate?.bindViewHolder(holder, position)
    }

    fun updateData(list: ArrayList<PaymentMethodInfo>) {
        delegate?.updateData(list)
        notifyDataSetChanged()
    }

    /**
     * The id equals the position, so an item's id changes whenever it moves; for example, the item
     * at index 2 gets id 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface ClickListener
}
