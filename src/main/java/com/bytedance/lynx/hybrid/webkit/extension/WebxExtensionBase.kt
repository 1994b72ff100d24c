package com.bytedance.lynx.hybrid.webkit.extension

/**
 * A web kit's set of webx extensions: the base one and the adapter one.
 */
abstract class WebxExtensionBase {
    abstract fun getBaseExtension(): WebxBaseExtension

    abstract fun getAdapterExtension(): WebxAdapterExtension
}
