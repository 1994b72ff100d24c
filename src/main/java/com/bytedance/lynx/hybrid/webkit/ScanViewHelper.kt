package com.bytedance.lynx.hybrid.webkit

/**
 * The resource loader config of a web kit's params.
 */
open class ScanViewHelper
