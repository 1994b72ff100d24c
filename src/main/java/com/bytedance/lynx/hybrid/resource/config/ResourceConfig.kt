package com.bytedance.lynx.hybrid.resource.config

/**
 * Where the kits' resources come from: the resource host, its prefixes and the offline packages.
 */
class ResourceConfig(
    val host: String,
    val prefixes: List<String>,
    val geckoConfig: GeckoConfig
)
