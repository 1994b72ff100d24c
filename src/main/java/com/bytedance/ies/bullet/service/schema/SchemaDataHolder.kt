package com.bytedance.ies.bullet.service.schema

import java.util.concurrent.ConcurrentHashMap

/**
 * A session's schema and the typed models read from it, one per model class.
 */
class SchemaDataHolder(val data: SchemaData) {
    /**
     * The settings the schema was read into when its container loads it from settings (e.g.
     * SchemaSettings); none by default.
     */
    var source: Any? = null

    private val models = ConcurrentHashMap<Class<*>, Any>()

    fun bindModel(model: Any?) {
        model?.let { models[it.javaClass] = it }
    }
}
