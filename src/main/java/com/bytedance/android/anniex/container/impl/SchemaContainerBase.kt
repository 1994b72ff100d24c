/*
 * Sends SchemaContainer's loadSchema unchanged to whichever AnnieContainer a subclass returns from
 * annieContainer.
 */
package com.bytedance.android.anniex.container.impl

import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.android.anniex.api.container.view.SchemaContainer

abstract class SchemaContainerBase : SchemaContainer {
    abstract val annieContainer: AnnieContainer

    override fun loadSchema(schema: String) {
        annieContainer.loadSchema(schema)
    }
}
