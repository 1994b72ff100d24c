/*
 * Lists every public field of AnnieConfigSettingKeys as a setting row showing its key and current
 * value, sorted by item title. Clicking a row opens SettingEditFragment for that setting through
 * FragmentUtils.showDialog on the page's context.
 */
package com.bytedance.android.annie.debug.ui

import android.view.View
import com.bytedance.android.annie.debug.util.FragmentUtils
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.service.setting.SettingItem as AnnieSettingKey
import java.lang.reflect.Field
import java.util.LinkedList

class SettingConfigPage : ItemListDialog() {
    override fun getItems(): MutableList<DialogItem> {
            val items = LinkedList<DialogItem>()
            try {
                val fields: Array<Field> = AnnieConfigSettingKeys::class.java.fields

                for (field in fields) {
                    // field.get(null) reads a static field. A non-static field, or a value that is
                    // not a SettingItem, throws and ends the loop.
                    val settingItem = (field.get(null) as AnnieSettingKey<Any>)
                    items.add(DialogItem(settingItem.key,
                            settingItem.getValue().toString(),
                            SettingClickListener(settingItem, items, this)))
                }
                // Sorting runs after the loop, so if the loop throws, the items collected so far
                // are returned unsorted.
                if (items.size > 1) {
                    items.sortWith(SettingComparator())
                }
            } catch (e: Throwable) {
                // On failure the items collected so far are shown
            }
            return items
        }

    override fun getTitle(): String {
        return "setting配置"
    }

    override fun isCloseVisible(): Boolean {
        return true
    }

    class SettingClickListener(private val item: AnnieSettingKey<Any>,
                               private val list: LinkedList<DialogItem>,
                               private val page: SettingConfigPage) : View.OnClickListener {
        override fun onClick(view: View?) {
            // page.context!! throws if the page has no context when the row is clicked.
            FragmentUtils.showDialog(page.context!!, SettingEditFragment().apply { setting = item }, "setting_item_edit")
        }
    }

    class SettingComparator : Comparator<DialogItem> {
        override fun compare(o1: DialogItem, o2: DialogItem): Int {
            // compareValues orders items with a null title before all the others.
            return compareValues(o1.title, o2.title)
        }
    }
}
