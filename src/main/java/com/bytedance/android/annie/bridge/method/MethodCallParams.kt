package com.bytedance.android.annie.bridge.method

/**
 * Only done is visible outside the class; limit and enabled are nullable and default to 1 and
 * false.
 */
class MethodCallParams(private val tags: List<String>, private val name: String, private val limit: Int? = 1, private val enabled: Boolean? = false, private val label: String = "", private val offset: Int = 0, private val count: Int = 0){
    var done: Boolean? = false
}
