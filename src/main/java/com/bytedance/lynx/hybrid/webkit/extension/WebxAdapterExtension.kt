package com.bytedance.lynx.hybrid.webkit.extension

/**
 * The adapter webx extension of a web kit view.
 */
open class WebxAdapterExtension
