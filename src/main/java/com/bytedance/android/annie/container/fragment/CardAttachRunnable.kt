/*
 * Runnable that adds the card held in a shared Ref to a FrameLayout. The card is read when the
 * task runs, not when it is built. With card-attach checking enabled, the card is added only if it
 * has no parent; otherwise the existing parent is logged instead.
 */
package com.bytedance.android.annie.container.fragment

import android.widget.FrameLayout
import com.bytedance.android.annie.card.AnnieCardView
import kotlin.jvm.internal.Ref

internal class CardAttachRunnable(
    private val cardViewRef: Ref.ObjectRef<AnnieCardView?>,
    private val layout: FrameLayout,
    private val containerFragment: ContainerFragment
) : Runnable {
    override fun run() {
        if (containerFragment.isCardAttachEnabled()) {
            if (cardViewRef.element?.parent == null) {
                layout.addView(cardViewRef.element)
            } else {
                // Android's addView throws if the child already has a parent, so this branch
                // records the state rather than adding.
                containerFragment.getAnnieContainerParam()?.sessionTag?.logInfo(
                    "AnnieFragment",
                    "annie card already has a parent. card status: parent=${cardViewRef.element?.parent}, others=${cardViewRef.element}"
                )
            }
        } else {
            layout.addView(cardViewRef.element)
        }
    }
}
