package com.bytedance.ies.xelement.input

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of x-textarea, whose height follows its text.
 */
class AutoHeightInputShadowNode : ShadowNode()
