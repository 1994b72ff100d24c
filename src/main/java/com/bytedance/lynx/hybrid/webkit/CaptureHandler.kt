package com.bytedance.lynx.hybrid.webkit

/**
 * The webx extensions a web kit's params carry.
 */
class CaptureHandler
