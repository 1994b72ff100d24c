package com.bytedance.android.annie.business.container.factory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.android.annie.container.fragment.flavor.FlavorFactory
import com.bytedance.android.annie.container.fragment.flavor.FlavorModel
import com.bytedance.android.anniex.container.base.AnnieContainer

/**
 * The status views of an AnnieX container, made in its status view container: the loading view
 * and the themed fail view, from the business's loading service or Annie's built-in ones.
 */
object FailViewFactory {
    /** The loading view shown while the page loads. */
    fun createFailView(parent: ViewGroup, context: Context, bizKey: String): View {
        return FlavorFactory.createLoadingView(FlavorModel(), parent, context, bizKey).inflate()
    }

    /** The fail view of the theme in [params]; its retry reloads [container], its close closes it. */
    fun createFailViewWithListeners(
        parent: ViewGroup,
        context: Context,
        container: AnnieContainer?,
        params: Map<String, String>,
        bizKey: String
    ): View {
        return FlavorFactory.createFailView(parent, context, params, bizKey).apply {
            setShowCallback { container?.reload() }
            setCloseCallback { container?.close() }
        }.inflate()
    }
}
