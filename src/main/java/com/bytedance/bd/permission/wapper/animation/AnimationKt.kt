/*
 * Configures an AnimationSequence in a block and wraps it for starting.
 */
package com.bytedance.bd.permission.wapper.animation

inline fun buildSequence(init: AnimationSequence.() -> Unit) = AnimationSequence().apply(init).let(AnimationSequence::AnimationStarter)
