/*
 * Shows one QueryParam as a RecyclerView row with its key and value. Level-1 entries also get a
 * sub-field label. The three TextViews are looked up lazily on first use.
 */
package com.bytedance.android.annie.debug.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.debug.R.id as ViewIds

class DebugItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val titleView by lazy {
        rootView.findViewById<TextView>(ViewIds.titleText)
    }

    private val valueView by lazy {
        rootView.findViewById<TextView>(ViewIds.valueText)
    }

    val subFieldView by lazy {
        rootView.findViewById<TextView>(ViewIds.subFieldText)
    }

    fun bind(data: QueryParam) {
        titleView?.visibility = View.VISIBLE
        titleView?.text = data.key
        valueView?.visibility = View.VISIBLE
        valueView?.text = data.value
        // Any level other than 1 hides the label, so a recycled row never keeps a label from an
        // earlier bind.
        if (data.level == 1) {
            subFieldView?.visibility = View.VISIBLE
            subFieldView?.text = "子字段(${data.key})解析"
        } else {
            subFieldView?.visibility = View.GONE
        }
    }

}
