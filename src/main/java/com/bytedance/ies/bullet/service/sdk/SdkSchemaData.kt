package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * The schema of a container as the SDK parses it: the query of its URI, then the extras of its
 * launch bundle. Values a param could not read are kept by key, for reporting.
 */
class SdkSchemaData(private val uri: Uri, private val bundle: Bundle? = null) : SchemaData {
    override val originalUri: Uri
        get() = uri

    private val invalidValues = LinkedHashMap<String, String>()

    override val queryItems: Map<String, Any?>
        get() = if (uri.isHierarchical) uri.queryParameterNames.associateWith { uri.getQueryParameter(it) } else emptyMap()

    fun findString(key: String): String? = if (uri.isHierarchical) uri.getQueryParameter(key) else null

    fun getBundle(): Bundle? = bundle

    fun markInvalid(key: String, value: String) {
        invalidValues[key] = value
    }

    fun getInvalidValues(): Map<String, String> = invalidValues
}
