package com.bytedance.lynx.hybrid.param

/**
 * A page's schema: its url (surl when url is empty) and whether Forest serves its resources.
 */
class HybridSchemaParam(
    var url: String? = null,
    var surl: String? = null,
    var useForest: Boolean = false
)
