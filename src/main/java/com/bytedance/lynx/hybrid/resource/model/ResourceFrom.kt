/*
 * The four origins a ResourceInfo records through setFrom.
 */
package com.bytedance.lynx.hybrid.resource.model

enum class ResourceFrom {
    GECKO,
    BUILTIN,
    CDN,
    LOCAL_FILE
}
