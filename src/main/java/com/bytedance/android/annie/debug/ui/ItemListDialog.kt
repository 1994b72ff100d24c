/*
 * Full-screen dialog that lists DialogItem rows from a subclass in a RecyclerView, with an
 * optional close button and an optional title. Subclasses supply getTitle and getItems, and may
 * override isCloseVisible. onCreateView reads all three and caches the items. onStart sizes the
 * window and picks the open animation. A long press on the title copies every row that has a
 * message.
 */
package com.bytedance.android.annie.debug.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.debug.R
import com.bytedance.android.annie.debug.util.ToastUtils
import com.bytedance.common.utility.clipboard.ClipboardUtils

abstract class ItemListDialog : AnnieCardDialogFragment() {

    /**
     * Filled in onCreateView only when the list view is found. buildSummary reads this cache
     * rather than calling getItems again, so it is empty until then.
     */
    private var items: List<DialogItem>? = null

    abstract fun getTitle(): String

    open fun isCloseVisible(): Boolean = false

    abstract fun getItems(): List<DialogItem>

    // 拼接所有带值的条目，长按标题时复制
    private fun buildSummary() = StringBuilder().apply {
        items?.forEach {
            // Rows with a null message are skipped. For example, title "Url" with message "a" adds
            // the line "Url: a \n", and a null title becomes an empty string.
            if (it.message != null) this.append("${it.title ?: ""}: ${it.message ?: ""} \n")
        }
    }.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.item_list_dialog, container, false)
        val itemList = view.findViewById<RecyclerView>(R.id.item_list)
        itemList?.let {
            it.layoutManager = LinearLayoutManager(context)
            items = getItems()
            it.adapter = DialogItemAdapter(items, context)
        }

        if (isCloseVisible()) {
            view.findViewById<View>(R.id.close_button)?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener { dismissAllowingStateLoss() }
            }
        }

        // An empty title leaves the title view untouched, so the long-press copy is not offered.
        if (getTitle().isNotEmpty()) {
            view.findViewById<TextView>(R.id.title_text)?.let {
                it.visibility = View.VISIBLE
                it.text = getTitle()
                it.setOnLongClickListener {
                    val summary = buildSummary()
                    // Returning false when there is nothing to copy leaves the long press
                    // unconsumed.
                    if (summary.isNotBlank()) {
                        ClipboardUtils.setText(requireContext(), "", summary)
                        ToastUtils.showToast(requireContext(), "\u590d\u5236\u6210\u529f")
                        true
                    } else {
                        false
                    }
                }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(
                if (isCloseVisible()) com.bytedance.android.annie.R.style.AnnieDebugDialogCloseableAnimation
                else com.bytedance.android.annie.R.style.AnnieDebugDialogAnimation
            )
        }
    }
}
