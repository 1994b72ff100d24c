/*
 * Bundles a TextureHolder with id, target, key, a mutable ready flag and two atomic counters.
 */
package com.quatetix.texture

import java.util.concurrent.atomic.AtomicInteger

class TextureSlot(
    val textureHolder: TextureHolder,
    val textureId: Int,
    val target: Int,
    val key: String,
    var ready: Boolean
) {
    val acquireCount = AtomicInteger(0)
    val releaseCount = AtomicInteger(0)
}
