/*
 * Mutable holder of resource-loading switches, all false by default, plus a base URL that starts
 * empty and is stored as set.
 */
package com.bytedance.android.annie.service.resource

class ResourceSettings {
    var preloadEnabled: Boolean = false
    var fallbackEnabled: Boolean = false
    var interceptEnabled: Boolean = false
    var cacheEnabled: Boolean = false
    var useTtnet: Boolean = false
    var useDownloader: Boolean = false
    var disableBuiltin: Boolean = false
    private var hostName: String = "host"
    var baseUrl = ""
        set(value) {
            field = value
        }
}
