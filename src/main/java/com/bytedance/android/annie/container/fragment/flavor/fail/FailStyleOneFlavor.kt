/*
 * Fail popup in style one: createView picks one of two layouts by network state and styles it
 * through applyPopupStyle with this style's icon, and bindCloseListener makes the fail_action view
 * run the given handler.
 */
package com.bytedance.android.annie.container.fragment.flavor.fail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.android.annie.R
import com.bytedance.android.annie.util.NetworkRequestSender

class FailStyleOneFlavor(context: Context, parent: ViewGroup)
    : AbstractPopupFlavor(context, parent) {

    /**
     * Forwards clicks to the handler; a null handler makes clicks do nothing.
     */
    private class StyleOneClickListener(private val handler: (() -> Unit)?)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            handler?.invoke()
        }
    }

    override fun createView(): View {
        // No network selects fail_flavor_one, and an available network selects the _alt layout;
        // the choice is fixed once the view is created.
        val isHorizontalIcon = !NetworkRequestSender.isNetworkAvailable()
        return LayoutInflater
            .from(context)
            .inflate(if (isHorizontalIcon) R.layout.fail_flavor_one else R.layout.fail_flavor_one_alt, parentView, false)
            .also {
                applyPopupStyle(it, R.drawable.fail_flavor_one_icon)
            }
    }

    override fun bindCloseListener(view: View?, handler: (() -> Unit)?) {
        // Does nothing when the view is null or has no fail_action child.
        view?.findViewById<View?>(R.id.fail_action)?.setOnClickListener(StyleOneClickListener(handler))
    }
}
