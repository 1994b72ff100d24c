package com.bytedance.lynx.hybrid.webkit

import com.bytedance.lynx.hybrid.base.HybridKitView

/**
 * The web kit's view as the kit hands it out: a kit view that loads its init params' url.
 */
interface RequestBuilder : HybridKitView
