package com.bytedance.android.annie.service.ui

import android.content.Context
import android.view.ViewGroup
import com.bytedance.android.annie.container.fragment.flavor.fail.AbstractPopupFlavor
import com.bytedance.android.annie.container.fragment.flavor.loading.DoubleLoadingBaseView
import com.bytedance.android.annie.service.flavor.DoubleLoadingService

/**
 * The built-in loading and fail views service: it brings no views of its own, so the cards show the
 * built-in ones.
 */
object DialogService : DoubleLoadingService {
    override fun createView(context: Context, parent: ViewGroup): DoubleLoadingBaseView? = null

    override fun createFailView(context: Context, parent: ViewGroup): AbstractPopupFlavor? = null
}
