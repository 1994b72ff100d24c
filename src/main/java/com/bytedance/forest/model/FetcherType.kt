package com.bytedance.forest.model

/**
 * The sources a request tries, in list order: the offline package folder, the app's assets, the network.
 */
enum class FetcherType {
    GECKO,
    BUILTIN,
    CDN
}
