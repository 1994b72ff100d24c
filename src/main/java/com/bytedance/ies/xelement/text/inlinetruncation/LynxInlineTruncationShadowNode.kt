package com.bytedance.ies.xelement.text.inlinetruncation

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of the x-inline-truncation marker inside x-text.
 */
class LynxInlineTruncationShadowNode : ShadowNode()
