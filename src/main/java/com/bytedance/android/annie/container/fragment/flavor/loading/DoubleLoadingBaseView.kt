/*
 * Adds setText to FlavorView, so that loading views, whether built in or supplied by
 * DoubleLoadingService, can show a message.
 */
package com.bytedance.android.annie.container.fragment.flavor.loading

import android.content.Context
import android.view.ViewGroup
import com.bytedance.android.annie.container.fragment.flavor.FlavorView

abstract class DoubleLoadingBaseView(context: Context, parent: ViewGroup) : FlavorView(context, parent) {

    abstract fun setText(text: String)
}
