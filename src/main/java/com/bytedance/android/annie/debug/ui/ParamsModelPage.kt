/*
 * Shows the fields of the current card's mHybridParamVoNew object in a closable dialog. Each class
 * gets one header item, followed by name and value items for its fields. With no card or no params
 * model, the list is empty.
 */
package com.bytedance.android.annie.debug.ui

import android.util.Log
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

class ParamsModelPage : ItemListDialog() {

    override fun getItems(): MutableList<DialogItem> {
            val items = LinkedList<DialogItem>()
            val paramsModel = getAnnieCard()?.mHybridParamVoNew
            paramsModel?.let {
                items.addAll(collectFields(it))
            }
            return items
        }

    // Lists the fields of every class in the hierarchy up to Object, by their serialized name
    private fun collectFields(target: Any?): MutableList<DialogItem> {
        val items = LinkedList<DialogItem>()
        val exclude = arrayListOf("CREATOR", "parsing", "Companion")
        var clazz: Class<*> = target?.javaClass ?: return items
        // The walk stops at java.lang.Object, so Object's own fields never appear.
        while (clazz.name != Any().javaClass.name) {
            items.add(DialogItem(clazz.simpleName))
            val fields = clazz.declaredFields
            for (field in fields) {
                try {
                    field.isAccessible = true
                    val serializeName = field.getAnnotation(SerializedName::class.java)
                    val name = serializeName?.value ?: field.name
                    // The exclusion check uses the serialized name when there is one, not the Java
                    // field name.
                    if (exclude.contains(name)) {
                        continue
                    }
                    // Kotlin keeps delegated properties in backing fields whose names contain
                    // $delegate, and these are skipped.
                    if (name.contains("\$delegate")) {
                        continue
                    }
                    // A null field value is shown as the text null.
                    val value = field.get(target).toString()
                    items.add(DialogItem(name, value))
                } catch (t: Throwable) {
                    // A field that cannot be read is logged and skipped, and the remaining fields
                    // are still listed.
                    Log.d(" ", t.message ?: "")
                }
            }
            clazz = clazz.superclass
        }
        return items
    }

    override fun getTitle(): String {
        return "ParamsModel"
    }

    override fun isCloseVisible(): Boolean {
        return true
    }
}
