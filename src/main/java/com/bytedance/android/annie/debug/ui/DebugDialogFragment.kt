/*
 * Debug tool dialog for one card. It inflates a panel of buttons and exposes them and the card
 * through the DebugPanel properties. It then hands itself to a DebugPanelController, which wires
 * the clicks. The button getters look up the inflated view on each access, so they return null
 * before onCreateView and after the view is destroyed.
 */
package com.bytedance.android.annie.debug.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.debug.R
import com.bytedance.android.annie.debug.controller.DebugPanel
import com.bytedance.android.annie.debug.controller.DebugPanelController
import com.bytedance.android.annie.util.ScreenUtils

/**
 * @Description 业务卡片 Dialog 工具面板
 */
class DebugDialogFragment : AnnieCardDialogFragment(), DebugPanel {

    override val xDebuggerButton: View?
        get() = view?.findViewById(R.id.xdebugger_button)
    override val reloadButton: View?
        get() = view?.findViewById(R.id.reload_button)
    override val pageInfoButton: View?
        get() = view?.findViewById(R.id.page_info_button)
    override val liveDebugButton: View?
        get() = view?.findViewById(R.id.live_debug_button)
    override val containerSettingButton: View?
        get() = view?.findViewById(R.id.container_setting_button)

    override val hybridComponent: AnnieCardView?
        get() = getAnnieCard()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.debug_panel_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.run {
            // The controller is not stored; a new one is built for each created view. Its key is
            // the card's bizKey, or "host" when there is no card or no key.
            DebugPanelController(this, this@DebugDialogFragment, getAnnieCard()?.bizKey ?: "host")
                .bindClickListeners()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val screenWidth = ScreenUtils.screenWidth
            // This runs after the base class sets the rounded background. The width is 70% of the
            // screen width, so 1080 px gives 756 px, and the height wraps the content.
            setLayout((screenWidth * 0.7).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
