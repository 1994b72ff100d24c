package com.bytedance.ies.bullet.schema.param

/**
 * Where a popup sits on the screen.
 */
enum class GravityType(val value: String) {
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom"),
    LEFT("left"),
    RIGHT("right")
}
