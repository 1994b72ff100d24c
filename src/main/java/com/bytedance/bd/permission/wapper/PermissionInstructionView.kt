/*
 * A constraint-layout card showing a title and a content text, which slides in from above and
 * fades out. createInstructionView wraps the card in a new FrameLayout added to the given root,
 * keeps it invisible, and after 100 ms makes it visible and runs the slide-in. hideDelayed waits
 * 100 ms, then fades the card over 100 ms and removes it from its container. The empty FrameLayout
 * stays in the root after the card is removed.
 */
package com.bytedance.bd.permission.wapper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.bd.permission.R
import com.bytedance.bd.permission.wapper.animation.SpringInterpolator
import com.bytedance.bd.permission.wapper.animation.buildSequence

class PermissionInstructionView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Only messages posted through this instance are cleared on hide and detach; the delayed show
     * and hide posts go through separate DelayedHandler instances.
     */
    private val handler = DelayedHandler(null)
    
    init {
        // Passing this view as root attaches the inflated children directly to it, so the id
        // lookups below search this view.
        LayoutInflater.from(context).inflate(R.layout.permission_instruction_view, this)
    }
    
    private fun getInstructionTitle(): TextView {
        // Looks the view up again on each call, and throws if the layout has no view with this id.
        return findViewById<TextView>(R.id.instruction_title)!!
    }
    
    private fun getInstructionContent(): TextView {
        return findViewById<TextView>(R.id.instruction_content)!!
    }

    
    fun setInstructionTitle(title: String) {
        getInstructionTitle().text = title
    }
    
    fun setInstructionContent(content: String) {
        getInstructionContent().text = content
    }

    /**
     * 显示时使用 SpringInterpolator 缓入，隐藏时淡出并移除
     */
    private fun animateVisibility(shouldShow: Boolean) {
        // Hiding first drops pending messages on this view's handler, then starts the fade.
        if (!shouldShow) {
            handler.removeCallbacksAndMessages(null)
        }
        if (shouldShow) {
            buildSequence {
                addAnimation {
                    setTargets(listOf(this@PermissionInstructionView))
                    // Starts one full view height above its resting place; height is read when the
                    // animation is built, so it is 0 if the view has not been laid out by then.
                    animateTranslationY(floatArrayOf(-height.toFloat(), 0f))
                    setInterpolator(SpringInterpolator(1.837f))
                    setDuration(452)
                }
            }.start()
        } else {
            buildSequence {
                addAnimation {
                    setTargets(listOf(this@PermissionInstructionView))
                    animateAlpha(floatArrayOf(1f, 0f))
                    setInterpolator(LinearInterpolator())
                    setDuration(100)
                }
                // Removal waits for the fade to finish, so the card is fully transparent before it
                // leaves its parent.
                setOnEnd {
                    removeFromParent()
                }
            }.start()
        }

    }


    private fun removeFromParent() {
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    fun hideDelayed() {
        // A fresh handler is used here, so onDetachedFromWindow does not cancel this pending hide.
        DelayedHandler(null).postDelayed({
            animateVisibility(false)
        }, 100
        )
    }

    public override fun onDetachedFromWindow() {
        // Clears pending messages on this view's handler before the view detaches.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
    
    companion object {
        /**
         * topMargin is taken in pixels, while the side margins are a fixed 8 dp each.
         */
        fun createInstructionView(
            rootView: ViewGroup,
            title: String,
            content: String,
            topMargin: Int
        ): PermissionInstructionView {
            // Create a new layout container
            val container = FrameLayout(rootView.context)
            val containerParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            ).apply {
                this.topMargin = topMargin
                // For example, dpToPx(8) gives 10 px at density 1.33, because 10.64 is truncated.
                leftMargin = dpToPx(8)
                rightMargin = dpToPx(8)
            }
            rootView.addView(container, containerParams)

            // Add instruction view
            val instructionView = PermissionInstructionView(rootView.context)
            val instructionParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            )

            instructionView.apply {
                setInstructionTitle(title)
                setInstructionContent(content)
                // Initially set to invisible, let the animation handle it
                visibility = View.INVISIBLE
            }
            // An INVISIBLE view is still measured and laid out, so its height is known when the
            // slide-in later starts from -height.
            container.addView(instructionView, instructionParams)
            DelayedHandler(null).postDelayed({
                // Visibility is switched immediately before the animation, so the card is never
                // drawn at its resting place first.
                instructionView.visibility = View.VISIBLE
                instructionView.animateVisibility(true)
            }, 100
            )
            // Only the card is returned; the wrapping container stays reachable only through the
            // card's parent.
            return instructionView
        }
    }
}
