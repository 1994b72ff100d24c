/*
 * Base for fail-state popup views. show() inflates the view on the main thread if needed, and
 * inflate() keeps the created view and hooks the subclass's action button. Subclasses call
 * applyPopupStyle while building their view; it sizes the fail icon from string params set through
 * replaceParams and wires the fail_close view to the close callback. The show and close callbacks
 * can each be set once, and later sets are ignored.
 */
package com.bytedance.android.annie.container.fragment.flavor.fail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.android.annie.R
import com.bytedance.android.annie.container.fragment.flavor.FlavorView
import com.bytedance.android.annie.util.ScreenUtils
import com.bytedance.android.annie.util.ThreadUtils
import java.util.HashMap

abstract class AbstractPopupFlavor(context: Context, parent: ViewGroup)
    : FlavorView(context, parent) {

    private companion object {

        const val IS_POPUP_KEY = "is_popup"

        const val IS_BOTTOM_POPUP_KEY = "is_bottom_popup"

        const val POPUP_WIDTH_KEY = "popup_width"
    }

    val contentView: View?
        get() = _contentView

    val showCallback: (() -> Unit)?
        get() = _showCallback

    val closeCallback: (() -> Unit)?
        get() = _closeCallback

    private var _contentView: View? = null

    private var _showCallback: (() -> Unit)? = null

    private var _closeCallback: (() -> Unit)? = null

    /**
     * String options read by applyPopupStyle, which the subclasses shown call only while creating
     * their view, so replacing params later does not restyle a view that already exists.
     */
    private val params: MutableMap<String, String> = HashMap()

    override fun inflate(): View {
        val view = super.inflate()
        _contentView = view
        // The lambda reads showCallback at click time, not now, so a callback set after inflation
        // is still used; with none set the click does nothing.
        bindCloseListener(view) {
            showCallback?.invoke()
        }
        return view
    }

    override fun show() {
        // View inflation and showing both run on the main thread; contentView is non-null after
        // the first inflate, so later calls only show the same view again.
        ThreadUtils.runOnMainThread(Runnable {
            if (contentView == null) {
                inflate()
            }
            super.show()
        })
    }

    abstract override fun createView(): View

    abstract fun bindCloseListener(view: View?, handler: (() -> Unit)?)

    // Resizes the fail image when shown inside a popup and wires the close view.
    fun applyPopupStyle(view: View, drawableId: Int) {
        val isPopup = params[IS_POPUP_KEY]?.toBoolean()
        val isBottomPopup = params[IS_BOTTOM_POPUP_KEY]?.toBoolean()
        val popupWidth = params[POPUP_WIDTH_KEY]?.toInt()
        // Small means a positive width below the pixel count returned for 310dp; e.g. "600" where
        // that count is 930 is small, while "0", a missing key or "1000" are not. A non-numeric
        // width makes toInt throw.
        val isSmallView = popupWidth != null && popupWidth > 0 && popupWidth < ScreenUtils.dpToPx(310f)

        // toBoolean is true only for "true" ignoring case, so any other value or a missing key
        // skips resizing.
        if (isPopup == true) {
            view.findViewById<ImageView?>(R.id.fail_icon)?.run {
                // Needs is_bottom_popup present and not "true"; a missing key gives null, which
                // matches neither branch and leaves the icon as laid out.
                if (isBottomPopup == false && isSmallView) {
                    // Non-positive ids keep the layout's own image but still shrink it to 60dp.
                    if (drawableId > 0)
                        setImageDrawable(ScreenUtils.getDrawable2(drawableId, this@AbstractPopupFlavor.context))
                    layoutParams.apply {
                        height = ScreenUtils.dpToPx(60f)
                        width = ScreenUtils.dpToPx(60f)
                    }.let(this::setLayoutParams)
                } else if (isBottomPopup == true) {
                    layoutParams.apply {
                        height = ScreenUtils.dpToPx(128f)
                        width = ScreenUtils.dpToPx(172f)
                    }.let(this::setLayoutParams)
                }
            }
        }
        // Wired whether or not the view is a popup; closeCallback is read at click time.
        view.findViewById<View?>(R.id.fail_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeCallback?.invoke()
            }
        })
    }

    fun replaceParams(paramsOut: Map<String, String>) {
        // Clearing first drops keys from any earlier call instead of merging.
        this.params.run {
            clear()
            putAll(paramsOut)
        }
    }

    fun setShowCallback(handler: () -> Unit) {
        // The first handler wins; later calls are ignored, so it cannot be replaced or cleared.
        if (_showCallback != null) {
            return
        }
        _showCallback = handler
    }

    fun setCloseCallback(handler: () -> Unit) {
        // Same first-set-wins rule as setShowCallback.
        if (_closeCallback != null) {
            return
        }
        _closeCallback = handler
    }
}
