package com.bytedance.lynx.hybrid.webkit.extension

/**
 * The base webx extension of a web kit view.
 */
open class WebxBaseExtension
