package com.bytedance.ies.xelement.api

/**
 * Resource load from where. eg, gecko?
 */
enum class XResourceFrom {
    /**
     * Renaming a constant changes its name() and the string valueOf() accepts.
     */
    GECKO,

    BUILTIN,

    CDN,

    LOCAL_HOST
}
