/*
 * A RecyclerView adapter that hands item count, view types, holder creation and binding to a
 * PaymentMethodDelegate, which PaymentMethodDelegateFactory picks from the context and scene type.
 * The click, exposure and holder listeners are passed into each BasePaymentMethodViewHolder only
 * when the holder is created. New data goes through updateData to the delegate, followed by a full
 * redraw. The pending flags live in the companion object, so every adapter instance shares them.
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
import com.android.ttcjpaysdk.integrated.counter.viewholder.SimpleMethodViewHolder

class PaymentMethodAdapter(
    private val context: Context?,
    private val sceneType: Int,
    private var defaultIndex: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: ClickListener? = null
    private var exposureListener: ExposureListener? = null
    private var holderListener: HolderListener? = null
    private var delegate: PaymentMethodDelegate? = null
    private val inflater: LayoutInflater


    /**
     * These flags are shared across all instances. Construction clears only collapsePending and
     * selectPending, so refreshPending and expandPending keep whatever value an earlier adapter
     * left.
     */
    companion object {
        @Volatile
        private var refreshPending = false
        private var expandPending = false
        private var collapsePending = false
        private var selectPending = false
    }


    init {
        // The scene type reaches the delegate twice: once through the factory lookup and again
        // through setSceneType. Both calls are skipped if the factory returns null.
        delegate = PaymentMethodDelegateFactory.getDelegate(context, sceneType)
        delegate?.setSceneType(sceneType)
        collapsePending = false
        selectPending = false
        inflater = LayoutInflater.from(context)
    }

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

    fun setExposureListener(exposureListener: ExposureListener?) {
        this.exposureListener = exposureListener
    }

    fun setHolderListener(holderListener: HolderListener?) {
        this.holderListener = holderListener
    }


    override fun getItemCount(): Int {
        // Without a delegate the list has zero rows.
        return delegate?.getCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return delegate?.getItemType(position) ?: 0
    }


    /**
     * Each holder receives whichever listeners are set at the moment it is created. Holders made
     * before a setter call keep the earlier value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder = delegate?.createViewHolder(parent, viewType)
        (holder as? BasePaymentMethodViewHolder)?.apply {
            setItemData(clickListener)
            setFooterData(exposureListener)
            setExtraData(holderListener)
        }
        // This fallback applies only when there is no delegate; it inflates the default item
        // layout into a SimpleMethodViewHolder.
        if (holder == null) {
            holder =
                SimpleMethodViewHolder(inflater.inflate(R.layout.cj_pay_item_default_type_layout, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Without a delegate, binding does nothing and the row keeps its inflated content.
        delegate?.bindViewHolder(holder, position)
    }

    /**
     * The delegate replaces its data first, then every row is redrawn, because no per-item changes
     * are computed.
     */
    fun updateData(list: ArrayList<PaymentMethodInfo>) {
        delegate?.updateData(list)
        notifyDataSetChanged()
    }

    /**
     * Each reset clears its shared flag, which affects all instances, and then redraws the whole
     * list.
     */
    fun resetRefreshPending() {
        refreshPending = false
        notifyDataSetChanged()
    }

    fun resetExpandPending() {
        expandPending = false
        notifyDataSetChanged()
    }

    fun resetCollapsePending() {
        collapsePending = false
        notifyDataSetChanged()
    }

    fun resetSelectPending() {
        selectPending = false
        notifyDataSetChanged()
    }

    /**
     * These are marker types with no members; the adapter only stores them and passes them on to
     * holders.
     */
    interface ClickListener
    interface ExposureListener
    interface HolderListener

}
