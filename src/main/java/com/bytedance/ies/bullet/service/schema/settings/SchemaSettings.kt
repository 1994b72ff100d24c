package com.bytedance.ies.bullet.service.schema.settings

import com.bytedance.ies.bullet.service.sdk.param.StringParam

/**
 * A schema's resource-loading settings: the loader ("forest"), the download engine and the preload
 * mode, each read from the schema under its key.
 */
class SchemaSettings(
    val loaderName: StringParam?,
    val downloadEngine: StringParam?,
    val enablePreload: StringParam?
)
