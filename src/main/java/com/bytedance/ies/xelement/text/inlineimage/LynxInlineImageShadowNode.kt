package com.bytedance.ies.xelement.text.inlineimage

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of an x-inline-image inside x-text.
 */
class LynxInlineImageShadowNode : ShadowNode()
