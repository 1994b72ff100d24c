package com.bytedance.ies.xelement.text.inlinetext

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of an x-inline-text inside x-text.
 */
class LynxInlineTextShadowNode : ShadowNode()
