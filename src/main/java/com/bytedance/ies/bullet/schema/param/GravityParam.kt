/*
 * Maps a schema string to the GravityType whose value matches it, and writes that value back out
 * as a string.
 */
package com.bytedance.ies.bullet.schema.param

import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.param.BaseParam

class GravityParam : BaseParam<GravityType> {
    override fun parseValue(it: String): GravityType? {
        return parseGravity(it)
    }

    fun parseGravity(string: String): GravityType? {
        // The match is exact and case-sensitive, so an unknown or differently cased string gives
        // null.
        return GravityType.values().firstOrNull {
            string == it.value
        }
    }

    constructor(data: SchemaData, key: String, default: GravityType?) : this(null) {
        load(data, key, default)
    }

    constructor(init: GravityType?) : super(init)

    override fun asString(): String? {
        return value?.value
    }
}
