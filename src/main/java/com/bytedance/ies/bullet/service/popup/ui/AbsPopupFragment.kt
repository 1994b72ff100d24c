package com.bytedance.ies.bullet.service.popup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.container.popup.ui.round.RoundFrameLayout
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.service.popup.PopupConfig
import com.bytedance.ies.bullet.service.popup.ui.animation.BasePopupAnimation
import com.bytedance.ies.bullet.service.popup.ui.animation.FadePopupAnimation
import com.bytedance.ies.bullet.service.popup.ui.animation.HorizontalSlidePopupAnimation
import com.bytedance.ies.bullet.service.popup.ui.animation.VerticalSlidePopupAnimation
import com.bytedance.ies.bullet.service.sdk.param.PopupType

/**
 * A Bullet popup: a dialog over the activity that shows a container's view in a rounded frame,
 * sized, placed and animated as its schema's [PopupConfig] says. A centre popup fades, a bottom one
 * slides up (from the side in landscape). Closing runs the exit animation, then dismisses the
 * dialog; the popup's session is released with it.
 */
open class AbsPopupFragment : DialogFragment() {
    lateinit var popupConfig: PopupConfig
    var act: Activity? = null
        private set
    lateinit var popupContainerView: FrameLayout
        private set
    lateinit var popupAnimation: BasePopupAnimation
        private set

    /** The container's view that the popup shows. */
    var contentView: View? = null
    var isKeyboardAdjustEnabled = true
    val isRoundCornerEnabled: Boolean
        get() = popupConfig.cornerRadius > 0

    private var entered = false
    private var closing = false
    private var keyboardShowing = false
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener { checkKeyboard() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as? Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the popup rebuilds its config from the schema that show() left in
        // its arguments; the content view is not kept.
        if (!::popupConfig.isInitialized) {
            val args = requireArguments()
            popupConfig = PopupConfig(args.getString(ARG_BID)!!, args.getParcelable(ARG_URI)!!, args.getBundle(ARG_BUNDLE)!!, requireActivity())
        }
    }

    open fun createAnimation(): BasePopupAnimation = when {
        popupConfig.popupType == PopupType.CENTER -> FadePopupAnimation(this)
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> HorizontalSlidePopupAnimation(this)
        else -> VerticalSlidePopupAnimation(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        popupAnimation = createAnimation()
        val round = RoundFrameLayout(activity).apply {
            id = R.id.bullet_popup_round
            isClickable = true
            setRadii(popupAnimation.margins)
            contentView?.let { addView(it, FrameLayout.LayoutParams(MATCH, MATCH)) }
        }
        // PopupConfig keeps the frame's width in resolvedHeight and its height in maxPosition;
        // -1 (unset or larger than the screen) fills the screen.
        val width = popupConfig.resolvedHeight.takeIf { it > 0 } ?: MATCH
        val height = popupConfig.maxPosition.takeIf { it > 0 } ?: MATCH
        popupContainerView = FrameLayout(activity).apply {
            addView(round, FrameLayout.LayoutParams(width, height, popupAnimation.getGravity()))
            setOnClickListener { if (popupConfig.closeOnTouchOutside) close() }
        }
        isCancelable = popupConfig.allowDismiss
        return object : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
            override fun onBackPressed() {
                if (!popupConfig.interceptBack && popupConfig.allowDismiss) close()
            }
        }.apply {
            setContentView(popupContainerView, ViewGroup.LayoutParams(MATCH, MATCH))
            window?.setWindowAnimations(popupAnimation.getAnimationStyle())
            window?.setBackgroundDrawable(ColorDrawable(if (popupConfig.hasMask) MASK else Color.TRANSPARENT))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
        if (!entered) {
            entered = true
            popupAnimation.createEnterAnimator().apply { duration = popupConfig.animationDuration.toLong() }.start()
        }
    }

    override fun onStop() {
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onStop()
    }

    /** Runs the exit animation, then dismisses the popup. */
    fun close() {
        if (closing) return
        closing = true
        popupAnimation.createExitAnimator().apply {
            duration = popupConfig.animationDuration.toLong()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissAllowingStateLoss()
                }
            })
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::popupConfig.isInitialized) {
            BulletContextManager.getInstance().removeContext(popupConfig.container.sessionId)
        }
    }

    /** The keyboard shows when it hides more than a quarter of the window. */
    private fun checkKeyboard() {
        val decor = dialog?.window?.decorView ?: return
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        val hidden = decor.rootView.height - rect.bottom
        val showing = hidden > decor.rootView.height / 4
        if (showing != keyboardShowing) {
            keyboardShowing = showing
            popupAnimation.adjustPosition(showing, if (showing) hidden else 0, null)
        }
    }

    companion object {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val MASK = 0x80000000.toInt()
        private const val ARG_BID = "bid"
        private const val ARG_URI = "uri"
        private const val ARG_BUNDLE = "bundle"

        /** Opens the popup of a schema (its config read from the URI's query and the bundle). */
        @JvmStatic
        fun show(activity: FragmentActivity, bid: String, uri: Uri, bundle: Bundle = Bundle(), content: View? = null): AbsPopupFragment {
            val fragment = AbsPopupFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_BID, bid)
                putParcelable(ARG_URI, uri)
                putBundle(ARG_BUNDLE, bundle)
            }
            fragment.popupConfig = PopupConfig(bid, uri, bundle, activity)
            fragment.contentView = content
            fragment.show(activity.supportFragmentManager, fragment.popupConfig.bid)
            return fragment
        }
    }
}
