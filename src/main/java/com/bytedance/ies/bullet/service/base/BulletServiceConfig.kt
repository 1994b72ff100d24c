/*
 * Service config module that builds provider parameters from a ContextRegistry and names one
 * SchemaModel class plus a list of SchemaModel classes.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.api.ApiModule
import com.bytedance.ies.bullet.service.schema.SchemaModel

interface BulletServiceConfig : ApiModule {
    fun getProviderParams(registry: ContextRegistry): Map<String, Any>
    val schemaModelClass: Class<out SchemaModel>
    val schemaModelClasses: List<Class<out SchemaModel>>
}
