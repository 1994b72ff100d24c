/*
 * Adds a window_floating flag to the Annie schema options; parse runs the parent parse first, so
 * the inherited fields are filled before this flag is read.
 */
package com.bytedance.android.annie.business.ability.schema.model

import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam

class AnnieFloatingSchemaModel : AnnieSchemaOptions() {

    @JvmField
    var windowFloating: BooleanParam? = null

    override fun parse(schemaData: SchemaData) {
        super.parse(schemaData)
        windowFloating = BooleanParam(schemaData, "window_floating", true)
    }
}
