/*
 * Holds a bid string privately; the empty class exposes nothing to read it.
 */
package com.bytedance.ies.bullet.core

class BidHolder(private val bid: String)
