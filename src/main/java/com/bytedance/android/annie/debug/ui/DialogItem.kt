/*
 * Describes one row of a debug list dialog: a title, an optional message, and either a click
 * listener or a switch state. The constructors fix the row kind. showMessageDialog lets a row show
 * its message in an alert whose confirm button copies that message.
 */
package com.bytedance.android.annie.debug.ui

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.bytedance.common.utility.clipboard.ClipboardUtils

open class DialogItem {
    var title: String? = null
        private set
    var message: String? = null
        private set
    var clickListener: View.OnClickListener? = null
    lateinit var type: ItemType
    var switchListener: CompoundButton.OnCheckedChangeListener? = null
        private set

    /**
     * Only meaningful for SWITCH rows; setChecked changes it without notifying switchListener.
     */
    private var switchChecked: Boolean = false

    enum class ItemType {
        DUMMY_TITLE,
        JUMP_TITLE,
        KV_TEXT,
        VALUE_TEXT,
        SWITCH
    }


    constructor(title: String?, switchChecked: Boolean, switchListener: CompoundButton.OnCheckedChangeListener?) {
        this.title = title
        this.switchListener = switchListener
        this.type = ItemType.SWITCH
        this.switchChecked = switchChecked
    }

    constructor(title: String?, message: String? = null, clickListener: View.OnClickListener? = null) {
        this.title = title
        this.message = message
        this.clickListener = clickListener


        // The kind is chosen once, here. No title gives VALUE_TEXT whatever else is passed. A
        // title alone gives DUMMY_TITLE, a title with a listener gives JUMP_TITLE, and a title
        // with a message gives KV_TEXT. Assigning clickListener later does not recompute the kind.
        this.type = when {
            title == null -> ItemType.VALUE_TEXT
            message == null -> {
                when {
                    clickListener == null -> ItemType.DUMMY_TITLE
                    else -> ItemType.JUMP_TITLE
                }
            }
            else -> ItemType.KV_TEXT
        }
    }

    fun isChecked(): Boolean {
        return switchChecked
    }

    fun setChecked(checked: Boolean) {
        switchChecked = checked
    }

    open fun showMessageDialog(context: Context?) {
        // A null or blank message, or no context, shows no dialog. Confirming copies the message to
        // the clipboard.
        if (message.isNullOrBlank() || context == null) return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton("确定") { _, _ ->
                ClipboardUtils.setText(context, "", message)
            }.show()
    }

}
