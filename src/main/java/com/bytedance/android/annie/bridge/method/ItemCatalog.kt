/*
 * Holds a catalog of items with ID, name, timestamp and description, each settable only inside its
 * class.
 */
package com.bytedance.android.annie.bridge.method

class ItemCatalog {
    var items: List<CatalogItem>? = null
        private set

    class CatalogItem {
        var id: String? = null
            private set
        var name: String? = null
            private set
        var timestamp: Long = 0
            private set
        var description: String? = null
            private set
    }
}
