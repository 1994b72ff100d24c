package com.bytedance.bd.permission.wapper.animation

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * Damped spring: overshoots the end value and settles on it; a larger factor swings slower.
 */
class SpringInterpolator(private val factor: Float) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow(-10.0 * input) * sin((input - factor / 4.0) * (2 * PI) / factor) + 1).toFloat()
    }
}
