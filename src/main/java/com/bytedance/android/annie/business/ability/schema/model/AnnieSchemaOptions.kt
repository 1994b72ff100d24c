/*
 * Adds boolean page options to the base schema model; its parse fills the inherited fields first,
 * then reads each flag from the SchemaData.
 */
package com.bytedance.android.annie.business.ability.schema.model

import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam

open class AnnieSchemaOptions : AnnieSchemaModel() {

    private var forbidRightBack: BooleanParam? = null

    private var enableShare: BooleanParam? = null

    private var showFloatLive: BooleanParam? = null

    /**
     * Gives false before parse has set enableShare, and also when its value is null.
     */
    fun isEnableShare() = enableShare?.value ?: false

    private var enableCardCache: BooleanParam? = null

    private var closePositionRight : BooleanParam? = null

    override fun parse(schemaData: SchemaData) {
        super.parse(schemaData)
        forbidRightBack = BooleanParam(schemaData, "forbid_right_back", false)
        enableShare = BooleanParam(schemaData, "enable_share", false)
        showFloatLive = BooleanParam(schemaData, "show_float_live", false)
        enableCardCache = BooleanParam(schemaData, "enable_card_cache", false)
        // Only close_position_right gets true as its third argument here; the other flags get
        // false.
        closePositionRight = BooleanParam(schemaData, "close_position_right", true)
    }
}
