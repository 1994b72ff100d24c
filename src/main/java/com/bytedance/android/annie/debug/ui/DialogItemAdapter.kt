/*
 * Binds a list of DialogItem entries to rows inflated from R.layout.item in a RecyclerView.
 * onCreateViewHolder inflates a row and ItemViewHolder looks up its five views once, while
 * onBindViewHolder hands each row to bindItemView. bindItemView shows either a section title or an
 * info row with a label, a value, an optional switch, and click and long-click handlers.
 * Long-clicking a row that has a message copies the message to the clipboard and shows a toast.
 * Rows that are not switches and have no click action of their own get one that opens the item's
 * message dialog using the adapter's context.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.debug.R
import com.bytedance.android.annie.debug.util.ToastUtils
import com.bytedance.common.utility.clipboard.ClipboardUtils

/**
 * Both constructor arguments may be null, but getItemCount and bindItemView read items with !!,
 * so a null list throws as soon as the adapter is asked for its count.
 */
class DialogItemAdapter(private val items: List<DialogItem>?, private val context: Context?) : RecyclerView.Adapter<DialogItemAdapter.ItemViewHolder>() {

    /**
     * Ids are the positions themselves, so an item's id changes whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so a recycled holder is only rebound at the same
     * position, and the views that bindItemView made visible still match that row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return onCreateItemView(parent, viewType)
    }

    fun onCreateItemView(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItemView(holder, position)
    }

    fun bindItemView(viewHolder: ItemViewHolder, position: Int) {
        val item = items!![position]
        // A title row only fills titleView and returns early, so it gets no click, switch or
        // long-click handling.
        if (item.type == DialogItem.ItemType.DUMMY_TITLE) {
            val titleView = viewHolder.titleView
            titleView.text = item.title
            titleView.visibility = View.VISIBLE
            return
        }
        // Items without their own action show their content in a dialog when clicked
        if (item.clickListener == null && item.type != DialogItem.ItemType.SWITCH) {
            // The listener is stored on the item itself, so it is created on the first bind and
            // reused by later binds.
            item.clickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    item.showMessageDialog(context)
                }
            }
        }
        viewHolder.infoLayout.visibility = View.VISIBLE
        val title = item.title
        if (title != null) {
            viewHolder.labelView.text = title
            viewHolder.labelView.visibility = View.VISIBLE
        }
        val message = item.message
        if (message != null) {
            viewHolder.valueView.text = message
            viewHolder.valueView.visibility = View.VISIBLE
        }
        val clickListener = item.clickListener
        if (clickListener != null) {
            viewHolder.infoLayout.setOnClickListener(clickListener)
        }

        val switchListener = item.switchListener
        if (switchListener != null) {
            viewHolder.switchButton.visibility = View.VISIBLE
            // Clearing the listener before setting isChecked keeps the restored state from firing
            // a listener left over from an earlier bind.
            viewHolder.switchButton.setOnCheckedChangeListener(null)
            viewHolder.switchButton.isChecked = item.isChecked()
            viewHolder.switchButton.setOnCheckedChangeListener { button, checked ->
                // The item keeps the user's choice, so a later rebind shows it.
                item.setChecked(checked)
                switchListener.onCheckedChanged(button, checked)
            }
        }

        viewHolder.infoLayout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                val text = item.message
                // Returning true consumes the long click only when there is text to copy.
                return if (text != null) {
                    copyToClipboard(text)
                    true
                } else {
                    false
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    private fun copyToClipboard(text: String?) {
        // The clip gets an empty label, and the toast is shown only when context is non-null.
        ClipboardUtils.copyText(context, "", text)
        if (context != null) {
            ToastUtils.showToast(context, "已经复制到剪切板")
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val infoLayout: ViewGroup
        val valueView: TextView
        val labelView: TextView
        val titleView: TextView
        val switchButton: Switch

        init {
            infoLayout = itemView.findViewById(R.id.info_layout)
            valueView = itemView.findViewById(R.id.value)
            labelView = itemView.findViewById(R.id.label)
            titleView = itemView.findViewById(R.id.title)
            switchButton = itemView.findViewById(R.id.switch_btn)
        }
    }

}
