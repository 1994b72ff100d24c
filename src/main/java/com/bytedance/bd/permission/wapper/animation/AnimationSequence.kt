/*
 * Collects animators built by AnimatorBuilder and plays them one after another in a single
 * AnimatorSet. addAnimation builds each step and applies sequence-wide duration and interpolator
 * when those are set. AnimationStarter.start calls restart, which stops any running playback,
 * reattaches the start and end callbacks, and plays the list in order.
 */
package com.bytedance.bd.permission.wapper.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator

class AnimationSequence {
    /**
     * Negative means no sequence-wide duration, so each step keeps its own.
     */
    private var duration = -1L
    private val animatorSet = AnimatorSet()
    private var interpolator: TimeInterpolator? = null
    private val animators = mutableListOf<Animator>()
    private var onStart:(() -> Unit)? = null
    private var onEnd: (() -> Unit)? = null
    fun getOnStart(): (() -> Unit)? {
        return onStart
    }
    fun setOnEnd(onEnd: (() -> Unit)?) {
        this.onEnd = onEnd
    }
    fun getOnEnd(): (() -> Unit)? {
        return onEnd
    }

    class AnimationStarter(private val sequence: AnimationSequence) {
        fun start() : AnimationStarter {
            sequence.restart()
            return this
        }
    }

    private fun restart() {
        animatorSet.apply {
            // Cancelling and removing listeners first keeps a restart from running two playbacks
            // or stacking duplicate callbacks.
            cancel()
            removeAllListeners()
            if (getOnStart() != null || getOnEnd() != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        getOnStart()?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        getOnEnd()?.invoke()
                    }
                })
            }
            // Uses the list as it stands now, so steps added after a start are played on the next
            // start.
            playSequentially(animators)
            start()
        }
    }
    fun addAnimation(anim: AnimatorBuilder.() -> Unit) {
        val animator = AnimatorBuilder().also(anim).build()
        if (duration >= 0L) {
            animator.setDuration(duration)
        }
        interpolator?.let {
            animator.setInterpolator(it)
        }
        animators += animator
    }
}
