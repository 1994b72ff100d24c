/*
 * Builds the Hybrid debug dialog from a list of info providers. Each provider adds one header item
 * built from its title, followed by that provider's items. The providers are kept in a field
 * between calls to getItems.
 */
package com.bytedance.android.annie.debug.ui

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.debug.provider.AppInfoProvider
import com.bytedance.android.annie.debug.provider.ContainerInfoProvider
import com.bytedance.android.annie.debug.provider.InfoProvider
import com.bytedance.android.annie.debug.provider.LynxInfoProvider
import com.bytedance.android.annie.debug.provider.MetricInfoProvider
import com.bytedance.android.annie.debug.provider.OfflineInfoProvider
import java.util.LinkedList

class HybridDebugPage : ItemListDialog() {

    private val providers: LinkedList<InfoProvider> = LinkedList()
    override fun getItems(): MutableList<DialogItem> {
            val items = LinkedList<DialogItem>()
            // Providers are created once and reused on later refreshes
            if (providers.isEmpty()) {
                // The Offline provider, plus the Lynx provider for Lynx cards, needs the card; the
                // App, Container and Metric providers need a context. If only the context exists
                // on the first call, the card providers are never added later. If both are null,
                // the list stays empty and the next call tries again.
                getAnnieCard()?.let {
                    providers.add(OfflineInfoProvider(it))
                    if (it.mCurrentHybridComponent?.hybridType == IHybridComponent.HybridType.LYNX) {
                        providers.add(LynxInfoProvider())
                    }
                }
                context?.let {
                    providers.add(AppInfoProvider(it))
                    providers.add(ContainerInfoProvider(it, getAnnieCard()))
                    providers.add(MetricInfoProvider(it, getAnnieCard()))
                }
            }

            for (provider in providers) {
                items.add(DialogItem(provider.title))
                items.addAll(provider.items)
            }
            return items
        }

    override fun getTitle(): String {
        return "Hybrid调试(长按复制)"
    }
}
