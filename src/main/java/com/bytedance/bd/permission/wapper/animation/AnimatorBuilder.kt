/*
 * Builds one animation step. For each target view it creates one ObjectAnimator per animated
 * property, and all of them play together in an AnimatorSet that carries this builder's delay,
 * duration, interpolator and callbacks. setTargets must come before animateAlpha or
 * animateTranslationY, because animators are created only for the views set at that moment; build
 * comes last.
 */
package com.bytedance.bd.permission.wapper.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.util.Property
import android.view.View

class AnimatorBuilder {
    private val animatorSet = AnimatorSet()
    private val animators = mutableListOf<Animator>()
    private var startDelay: Long = 0
    /**
     * Default step length in milliseconds, used unless setDuration or a sequence-wide duration
     * replaces it.
     */
    private var duration: Long = 300
    private var interpolator: TimeInterpolator? = null
    var onStart: (() -> Unit)? = null
    var onEnd: (() -> Unit)? = null
    private var targets: List<View> = listOf()
    /**
     * Zero means each ObjectAnimator runs once.
     */
    private var repeatCount = 0
    fun setTargets(targets: List<View>) {
        this.targets = targets
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setInterpolator(interpolator: TimeInterpolator?) {
        this.interpolator = interpolator
    }

    fun build(): Animator {
        animatorSet.apply {
            // The listener is added only if a callback exists at build time; it reads onStart and
            // onEnd when the events fire.
            if (onStart != null || onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }
                })
            }
            startDelay = this@AnimatorBuilder.startDelay
            // The set's duration is applied to every child animator, so all properties of the step
            // finish together.
            duration = this@AnimatorBuilder.duration
            interpolator = this@AnimatorBuilder.interpolator
            playTogether(animators)
        }
        return animatorSet
    }

    fun animateAlpha(values: FloatArray, listener: ((Any) -> Unit)? = null) {
        animateProperty(View.ALPHA, values, listener)
    }

    fun animateTranslationY(values: FloatArray, listener: ((Any) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_Y, values, listener)
    }

    fun animateProperty(
        property: Property<View, Float>,
        values: FloatArray,
        listener: ((Any) -> Unit)?
    ) {
        // With no targets nothing is added; two targets animated by both alpha and translationY
        // give four animators.
        targets.forEach { target ->
            ObjectAnimator.ofFloat(target, property, *values).apply {
                repeatCount = this@AnimatorBuilder.repeatCount
                listener?.let {
                    // The listener receives animatedValue as Any, which is a Float for these
                    // ofFloat animators.
                    addUpdateListener { animator ->
                        val value = animator.animatedValue
                        listener.invoke(value)
                    }
                }
                animators += this
            }
        }
    }
}
