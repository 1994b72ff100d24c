package com.bytedance.lynx.hybrid.webkit

/**
 * The resource loader info of a web kit's params.
 */
open class Hooks
