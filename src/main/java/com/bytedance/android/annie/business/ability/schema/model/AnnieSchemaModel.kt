/*
 * Base schema model that reads Annie parameters from SchemaData and exposes some through getters
 * with fallbacks. Until parse runs, getAnnieXUrl and getSchemaUrl return an empty string and
 * getErrorPageTheme returns "default". Subclasses call this parse before reading their own keys.
 */
package com.bytedance.android.annie.business.ability.schema.model

import android.net.Uri
import com.bytedance.android.annie.container.fragment.CardCachePool
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaModel
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam

open class AnnieSchemaModel : SchemaModel {

    fun getAnnieXUrl() = annieXUrl?.value ?: ""
    private var annieXUrl: StringParam? = null

    fun getErrorPageTheme() = errorPageTheme?.value ?: "default"
    private var errorPageTheme: StringParam? = null

    fun getSchemaUrl() = schemaUri?.toString() ?: ""
    private var schemaUri: Uri? = null

    private var closeAfterOpenSuccess: BooleanParam? = null
    private var isOutUrl: StringParam? = null

    /**
     * 用来缓存的唯一ID
     */
    private val containerUrl: String by lazy {
        // Computed once on first access; if read before parse, the key is built from an empty
        // string and keeps that value.
        CardCachePool.buildCacheKey(getSchemaUrl())
    }

    override fun parse(schemaData: SchemaData) {
        annieXUrl = StringParam(schemaData, "annie_x_url", null)
        errorPageTheme = StringParam(schemaData, "error_page_theme", null)
        schemaUri = schemaData.originalUri
        closeAfterOpenSuccess = BooleanParam(schemaData, "_close_after_open_success", false)
        isOutUrl = StringParam(schemaData, "is_out_url", "")
    }
}
