package com.bytedance.ies.xelement.overlay.ng

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of the x-overlay-ng element.
 */
class OverlayShadowNodeNG : ShadowNode()
