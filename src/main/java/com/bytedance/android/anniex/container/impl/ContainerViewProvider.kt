/*
 * Builds a ContainerDelegate from a ContainerBuilder and exposes it as annieContainer, so the
 * inherited loadSchema goes to the delegate. Each createView call makes a new ContainerView bound
 * to that one delegate and the builder's listener, then loads it.
 */
package com.bytedance.android.anniex.container.impl

import android.view.View
import com.bytedance.android.anniex.api.builder.ContainerBuilder
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.android.anniex.api.container.view.ViewProvider
import com.bytedance.android.anniex.api.container.listener.ViewListener
import com.bytedance.android.anniex.container.ContainerDelegate
import com.bytedance.android.anniex.container.fragment.ContainerView
import com.bytedance.ies.bullet.base.ContextHolder

class ContainerViewProvider(builder: ContainerBuilder) : SchemaContainerBase(), ViewProvider {
    private var listener: ViewListener?

    private val container: ContainerDelegate

    override val annieContainer: AnnieContainer
        get() = container

    override fun createView(): View? {
        val context = container.context
        // The context is attached to the hooks before the view is built with it.
        ContextHolder.hooks.attach(context)
        val containerView = ContainerView(context)
        containerView.viewContainer = (container)
        // If the builder has no listener, the view keeps its own default listener.
        this.listener?.let {
            containerView.listener = it
        }
        // load runs only after viewContainer and the listener are set.
        containerView.load()
        return containerView
    }

    init {
        container = ContainerDelegate(builder)
        listener = builder.listener
    }
}
