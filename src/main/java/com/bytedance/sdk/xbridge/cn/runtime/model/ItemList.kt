/*
 * Holds an optional list of items, each with a nullable label, path and MIME type and a Long size.
 * Nothing in this class assigns these fields, so they keep their initial values.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

class ItemList {
    private var items: List<Item>? = null

    /**
     * Returns null, not an empty list, when no list is present.
     */
    fun getItems(): List<Item>? {
        return items
    }

    class Item {
        private var label: String? = null
        private var path: String? = null
        private var size: Long = 0
        private var mimeType: String? = null

        fun getLabel(): String? {
            return label
        }

        fun getPath(): String? {
            return path
        }

        fun getSize(): Long {
            return size
        }

        fun getMimeType(): String? {
            return mimeType
        }
    }
}
