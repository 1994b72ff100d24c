/*
 * Fail popup in style three: a single fixed layout, with the fail_action view wired to the given
 * handler through bindCloseListener.
 */
package com.bytedance.android.annie.container.fragment.flavor.fail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.android.annie.R

class FailStyleThreeFlavor(context: Context, parent: ViewGroup)
    : AbstractPopupFlavor(context, parent) {

    private class StyleThreeClickListener(private val handler: (() -> Unit)?)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            handler?.invoke()
        }
    }

    override fun createView(): View {
        // Unlike styles one and two, this does not call applyPopupStyle, so popup params and the
        // fail_close listener are not applied by this class.
        return LayoutInflater
            .from(context)
            .inflate(R.layout.fail_flavor_three, parentView, false)
    }

    override fun bindCloseListener(view: View?, handler: (() -> Unit)?) {
        // A null view or missing fail_action leaves the click unbound; a null handler yields a
        // listener that does nothing.
        view?.findViewById<View?>(R.id.fail_action)
            ?.setOnClickListener(StyleThreeClickListener(handler))
    }
}
