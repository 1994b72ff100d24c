/*
 * Holds raw JSON text beside a mutable data map and a validity flag; Factory.parse returns a new
 * wrapper storing the given text in json.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

class JsonWrapper {
    var json: String? = null
    val data: MutableMap<String, Any> = mutableMapOf()
    val valid: Boolean = false

    companion object Factory {
        fun parse(json: String): JsonWrapper {
            val wrapper = JsonWrapper()
            wrapper.json = json
            return wrapper
        }
    }
}
