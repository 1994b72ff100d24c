package com.bytedance.ies.xelement.text.text

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of the x-text element.
 */
class LynxTextShadowNode : ShadowNode()
