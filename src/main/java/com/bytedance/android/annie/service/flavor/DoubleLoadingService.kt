package com.bytedance.android.annie.service.flavor

import android.content.Context
import android.view.ViewGroup
import com.bytedance.android.annie.container.fragment.flavor.fail.AbstractPopupFlavor
import com.bytedance.android.annie.container.fragment.flavor.loading.DoubleLoadingBaseView
import com.bytedance.android.annie.service.AnnieService

/**
 * A business's own loading and fail views for its cards; null lets the built-in views show.
 */
interface DoubleLoadingService : AnnieService {
    fun createView(context: Context, parent: ViewGroup): DoubleLoadingBaseView?

    fun createFailView(context: Context, parent: ViewGroup): AbstractPopupFlavor?
}
